/*
 * Bottom-anchored dialog with a title and an empty LinearLayout that callers fill with their own
 * menu rows through getContentView. The constructors choose between a content-height and a
 * full-height window, and the popup animation style is applied during construction. Clicks from
 * views with the ids imgvPickerDrown or pickerDate report true to the OnPopupClick listener and
 * close the dialog.
 */
package pp.library.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import pp.library.R;

public class MenuDialog extends Dialog implements View.OnClickListener {
    public interface OnPopupClick {
        void onClick(boolean isOK);
    }

    private OnPopupClick onPopuClick;

    private Window window = null;

    private Object oTag;

    private TextView tvPickerTitle;
    private LinearLayout contentView;

    /**
     * Inflates the layout and binds the title and content container; later title setters write
     * into this same TextView.
     */
    public MenuDialog(Context context, int themeResId, String strPickerTitle) {
        super(context, themeResId);
        View root = LayoutInflater.from(context).inflate(R.layout.popup_menu_dialog, null);

        setContentView(root);
        tvPickerTitle = this.findViewById(R.id.tvPickerTitle);
        tvPickerTitle.setText(strPickerTitle);
        contentView = this.findViewById(R.id.contentView);

        windowDeploy(0, 0);
    }


    public MenuDialog(Context context) {
        this(context, R.style.PPNoBackgroundDialog, "");
        this.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        this.getWindow().getAttributes().horizontalMargin = 0;
    }

    /**
     * Full-height variant anchored to the bottom, with a vertical margin of -1.
     */
    public MenuDialog(Context context, String strPickerTitle) {
        this(context, R.style.PPNoBackgroundDialog, strPickerTitle);
        this.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().verticalMargin = -1;
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    public void windowDeploy(int x, int y) {
        window = getWindow();
        window.setWindowAnimations(R.style.PickerPopupDialogAnim);
    }

    public void setTag(Object tag) {
        this.oTag = tag;
    }

    public Object getTag() {
        return this.oTag;
    }

    /**
     * Both Dialog title overloads are sent to the in-layout TextView instead of the window title;
     * the CharSequence form converts with toString, so a null title fails there.
     */
    @Override
    public void setTitle(int titleId) {
        setPopuTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        setPopuTitle(title.toString());
    }

    public void setPopuTitle(int titleId) {
        tvPickerTitle.setText(titleId);
    }

    public void setPopuTitle(String title) {
        tvPickerTitle.setText(title);
    }

    /**
     * Returns the container itself, so views the caller adds become the menu body.
     */
    public LinearLayout getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (R.id.imgvPickerDrown == v.getId()
                || R.id.pickerDate == v.getId()) {
            if (onPopuClick != null) {
                onPopuClick.onClick(true);
            }
            dismiss();
        }
    }


    public void setOnPopuClickListen(OnPopupClick onPopuClick) {
        this.onPopuClick = onPopuClick;
    }
}
