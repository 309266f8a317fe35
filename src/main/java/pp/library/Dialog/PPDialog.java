/*
 * Builds a themed dialog from the popup_normal layout, sized to the screen width minus twice the
 * popupLayoutMargin dimension. It shows a title bar with an optional icon, a text line, a slot for
 * custom views and, if requested at construction, a button bar built by PPDiaLogButtonBar. The
 * chainable methods each change one view and return the same dialog, so configuration can be
 * strung together before show(). Button taps come back through onOKClick and onCancelClick, which
 * ask the registered OnKeyClickListen whether to dismiss. The button bar orientation is read once
 * from PPDialogManager in the constructor.
 */
package pp.library.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pp.library.R;

public class PPDialog extends Dialog implements PPDiaLogButtonBar.OnButtonClick {

    /**
     * Title presets that titleType maps to an icon and a title text color.
     */
    public enum PPDIALOG_TITLE_TYPE {
        PPDIALOG_TITLE_TYPE_NONE,
        PPDIALOG_TITLE_TYPE_RED,
        PPDIALOG_TITLE_TYPE_SUCC,
        PPDIALOG_TITLE_TYPE_UNSUCC,
    }

    private LinearLayout popupBackground;
    private ImageView ivTitleType;
    private TextView tvPopUpTitle;
    private TextView tvPopopText;
    private LinearLayout contentView;
    private LinearLayout buttonBar;
    /**
     * Recorded so button(...) can skip the button bar, which is never created when this is false.
     */
    private boolean isNeedButton;
    private PPDiaLogButtonBar ppDiaLogButtonBar;
    private LinearLayout titleBar;

    /**
     * Receives isCancel true for the cancel button and false for the OK button; the returned value
     * decides whether the dialog dismisses.
     */
    public interface OnKeyClickListen {
        /** @return 返回true， 则关闭dialog */
        boolean onKeyClick(boolean isCancel);
    }
    private OnKeyClickListen onKeyClickListen;

    public PPDialog(Context context) {
        this(context, true);
    }

    public PPDialog(Context context, boolean needButton) {
        this(context, R.style.PPDialog, needButton);
    }

    /**
     * All public constructors end here with the R.style.PPDialog theme; needButton decides whether
     * ppDiaLogButtonBar exists at all.
     */
    private PPDialog(Context context, int theme, boolean needButton) {
        super(context, theme);
        isNeedButton = needButton;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        //获取要替换的视图
        View v = LayoutInflater.from(context).inflate(R.layout.popup_normal, null);
        // Width is the screen width less a margin on each side, e.g. 1080 px with a 40 px margin
        // gives 1000 px; height wraps the content.
        int width = metrics.widthPixels;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.popupLayoutMargin);
        width -= margin * 2;
        setContentView(v, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must run after setContentView, because findViewById searches the content view that was
        // just set.
        initView();

        //添加按钮条
        if (needButton) {
            // The orientation flag is passed by value, so changing PPDialogManager afterwards does
            // not alter this bar; this dialog is registered as its click target.
            ppDiaLogButtonBar = new PPDiaLogButtonBar(getContext(), PPDialogManager.isHorizontalButtonBar());
            ppDiaLogButtonBar.setOnButtonClick(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonBar.addView(ppDiaLogButtonBar.getButtonView(), lp);
        }

        // Taps outside do not close the dialog unless canceledOnTouchOutside(true) is called
        // later.
        setCanceledOnTouchOutside(false);

        // Passing INVALID_RES_ID to both hides the title bar and the text line until a caller
        // supplies them.
        title(PPDialogManager.INVALID_RES_ID);
        content(PPDialogManager.INVALID_RES_ID);
    }

    public void showBackground(boolean show) {
        if (show) {
            popupBackground.setBackground(getContext().getResources().getDrawable(R.drawable.background_popup));
        } else {
            popupBackground.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public LinearLayout getContentView() {
        return contentView;
    }

    public TextView getTvPopopText() {
        return tvPopopText;
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Only INVALID_RES_ID (-1) means "no title"; any other id, including 0, is looked up as a
        // string.
        if (titleId == PPDialogManager.INVALID_RES_ID)  {
            setTitle((CharSequence) null);
        } else {
            Context context = getContext();
            setTitle(context.getString(titleId));
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // A null or empty title hides the whole title bar, icon included, rather than showing an
        // empty bar.
        if (title == null || title.length() == 0) {
            titleBar.setVisibility(View.GONE);
        } else {
            tvPopUpTitle.setText(title);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public PPDialog title(@StringRes int titleId) {
        setTitle(titleId);
        return this;
    }

    public PPDialog title(@Nullable CharSequence title) {
        setTitle(title);
        return this;
    }

    public PPDialog titleColor(@ColorRes int colorId) {
        tvPopUpTitle.setTextColor(getContext().getResources().getColor(colorId));
        return this;
    }

    /**
     * Sets the title icon; INVALID_RES_ID hides the icon instead of setting an image.
     */
    public PPDialog log(@DrawableRes int drawableId) {
        boolean isGone = drawableId == PPDialogManager.INVALID_RES_ID;
        ivTitleType.setVisibility(isGone ? View.GONE : View.VISIBLE);
        if (!isGone) {
            ivTitleType.setImageResource(drawableId);
        }
        return this;
    }

    /**
     * Traced cases: NONE gives no icon and the normal text color, RED gives no icon and the
     * unsuccessful color, SUCC gives the success icon and color, UNSUCC gives the failed icon and
     * the unsuccessful color.
     */
    public PPDialog titleType(PPDIALOG_TITLE_TYPE type) {
        @DrawableRes int logo = PPDialogManager.INVALID_RES_ID;
        @ColorRes int color = R.color.colorNormalText;
        switch (type) {
            case PPDIALOG_TITLE_TYPE_NONE:
                break;
            case PPDIALOG_TITLE_TYPE_RED:
                color = R.color.colorUnSuccessful;
                break;
            case PPDIALOG_TITLE_TYPE_SUCC:
                logo = R.mipmap.aicon_successful;
                color = R.color.colorSuccessful;
                break;
            case PPDIALOG_TITLE_TYPE_UNSUCC:
                logo = R.mipmap.aicon_failed;
                color = R.color.colorUnSuccessful;
                break;
            default:
                return this;
        }
        // Both steps always run, so a later preset fully replaces the icon and color of an earlier
        // one.
        return log(logo).titleColor(color);
    }

    public PPDialog canceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PPDialog content(@StringRes int contentId) {
        String contentString = null;
        // Any id that is not positive, both 0 and -1, hides the text; this is looser than the
        // title check, which treats only -1 as empty.
        if (contentId > 0) {
            Context context = getContext();
            contentString = context.getString(contentId);
        }
        return content(contentString);
    }

    public PPDialog content(String content) {
        boolean isGone = content == null || content.length() == 0;
        if (isGone) {
            tvPopopText.setVisibility(View.GONE);
        } else {
            tvPopopText.setText(content);
            tvPopopText.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public PPDialog contentColor(@ColorRes int colorId) {
        tvPopopText.setTextColor(getContext().getResources().getColor(colorId));
        return this;
    }

    /**
     * Ignored when the dialog was built without buttons, since ppDiaLogButtonBar is then null.
     */
    public PPDialog button(@StringRes int okButton, @StringRes int cancelButton) {
        if (isNeedButton) {
            ppDiaLogButtonBar.setButtonText(okButton, cancelButton);
        }
        return this;
    }

    public PPDialog button(String okButtonText, String cancelButtonText) {
        if (isNeedButton) {
            ppDiaLogButtonBar.setButtonText(okButtonText, cancelButtonText);
        }
        return this;
    }

    public PPDialog withOnKeyClickListen(OnKeyClickListen onKeyClickListen) {
        this.onKeyClickListen = onKeyClickListen;
        return this;
    }

    private void initView() {
        ivTitleType = findViewById(R.id.ivTitleType);
        tvPopUpTitle = findViewById(R.id.tvPopUpTitle);
        contentView = findViewById(R.id.contentView);
        buttonBar = findViewById(R.id.buttonBar);
        tvPopopText = findViewById(R.id.tvPopopText);
        titleBar = findViewById(R.id.titleBar);
    }

    /**
     * Inflates the layout and attaches it to contentView, so each call appends another child after
     * the existing ones.
     */
    public PPDialog customView(int viewId) {
        LayoutInflater.from(getContext())
                .inflate(viewId, getContentView());
        return this;
    }

    public Button getBtnCancel() {
        // Returns null when the dialog was built without buttons.
        return ppDiaLogButtonBar!=null ? ppDiaLogButtonBar.getBtnCancel() : null;
    }
    public Button getBtnOk() {
        return ppDiaLogButtonBar!=null ? ppDiaLogButtonBar.getBtnOk() : null;
    }

    @Override
    public void onOKClick() {
        // With no listener registered, either button dismisses the dialog.
        boolean isDismiss = true;
        if (onKeyClickListen != null) {
            isDismiss = onKeyClickListen.onKeyClick(false);
        }
        if (isDismiss) {
            dismiss();
        }
    }

    @Override
    public void onCancelClick() {
        boolean isDismiss = true;
        if (onKeyClickListen != null) {
            isDismiss = onKeyClickListen.onKeyClick(true);
        }
        // Dismissal is decided the same way as for OK; only the flag passed to the listener
        // differs.
        if (isDismiss) {
            dismiss();
        }
    }
}
