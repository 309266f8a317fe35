/*
 * Loading indicator dialog built from a LoadingImageView animation and an optional caption; show
 * starts the animation after the dialog appears, and dismiss stops it before the dialog goes away.
 */
package pp.library.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pp.library.CustomView.LoadingImageView;
import pp.library.R;

public class LoadingDialog extends Dialog {
    View view;
    LoadingImageView loadingImageView;
    TextView tvLoadingString;

    public LoadingDialog(@NonNull Context context, int loadingTextId) {
        this(context, context.getString(loadingTextId));
    }

    public LoadingDialog(@NonNull Context context, String loadingText) {
        super(context, R.style.PPLoadingDialog);
        view = LayoutInflater.from(context).inflate(R.layout.ppdialog_loading, null);
        tvLoadingString = view.findViewById(R.id.tvLoadingText);
        loadingImageView = view.findViewById(R.id.ivLoading);
        setContentView(view);
        tvLoadingString.setText(loadingText);
        // A null caption hides the text view, so only the animation takes up space.
        if (loadingText == null) {
            tvLoadingString.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the popup background drawable on the inflated root; false leaves the root with no
     * background at all.
     */
    public void showBackground(boolean show) {
        if (show) {
            view.setBackground(getContext().getResources().getDrawable(R.drawable.background_popup));
        } else {
            view.setBackground(null);
        }
    }

    @Override
    public void show() {
        super.show();
        loadingImageView.showLoading(true);
    }

    @Override
    public void dismiss() {
        loadingImageView.showLoading(false);
        super.dismiss();
    }
}
