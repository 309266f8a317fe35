/*
 * Shows a full-size, centred, large-text TextView that reads "Test" followed by a content string.
 * The string travels in the fragment's arguments Bundle, set by newInstance, so the framework can
 * restore it when it recreates the fragment.
 */
package pp.library.Demo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AFragment extends Fragment {
    private static final String ARG_CONTENT = "content";

    public static AFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        AFragment fragment = new AFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes the fragment was created through newInstance; without arguments, getArguments()
        // returns null here.
        String content = getArguments().getString(ARG_CONTENT);
        TextView v = new TextView(getContext());

        v.setTextSize(30);
        v.setGravity(Gravity.CENTER);
        v.setText("Test\n\n" + content);
        v.setBackgroundColor(0xffececec);
        return v;
    }
}
