/*
 * Provides static factories that return PPDialog instances preset as a one-button warning or a
 * two-button confirmation. It also holds the process-wide button bar orientation that each
 * PPDialog reads when constructed. The abstract listener classes turn the dialog's single
 * onKeyClick(isCancel) callback into separate OK and cancel methods.
 */
package pp.library.Dialog;

import android.content.Context;
import android.support.annotation.StringRes;

import pp.library.R;

public class PPDialogManager {

    /**
     * Global setting shared by every later PPDialog; set it before creating dialogs, because
     * existing ones keep the value they read.
     */
    private static boolean horizontalButtonBar = false;
    /**
     * Marker meaning "no resource", used by PPDialog to hide the title, icon or a button label.
     */
    public static final int INVALID_RES_ID = -1;

    public static boolean isHorizontalButtonBar() {
        return horizontalButtonBar;
    }

    /**
     * 设置PPDialog的buttonBar是否水平显示，默认false
     */
    public static void setHorizontalButtonBar(boolean horizontalButtonBar) {
        PPDialogManager.horizontalButtonBar = horizontalButtonBar;
    }

    public static PPDialog dialog(Context context) {
        return new PPDialog(context);
    }

    /**
     * The OK path returns onOK()'s result; the cancel path always returns false, so it never
     * closes the dialog.
     */
    public static abstract class OnWarringListener implements PPDialog.OnKeyClickListen {

        @Override
        public boolean onKeyClick(boolean isCancel) {
            if (!isCancel) {
                return onOK();
            }
            return false;
        }

        public abstract boolean onOK();
    }

    /**
     * Passes INVALID_RES_ID as the cancel label, so the dialog has only an OK label.
     */
    public static PPDialog warring(Context context, @StringRes int titleId, @StringRes int contentId) {
        return dialog(context)
                .title(titleId)
                .content(contentId)
                .button(R.string.STR_OK, INVALID_RES_ID);
    }
    public static PPDialog warring(Context context, String title, String content) {
        return dialog(context)
                .title(title)
                .content(content)
                .button(R.string.STR_OK, INVALID_RES_ID);
    }

    /**
     * Cancel closes the dialog by default because onCancel returns true; override onCancel to keep
     * it open.
     */
    public static abstract class OnConfirmListener implements PPDialog.OnKeyClickListen {

        @Override
        public boolean onKeyClick(boolean isCancel) {
            return isCancel ? onCancel() :onConfirm();
        }

        protected abstract boolean onConfirm();

        protected boolean onCancel() {
            return true;
        }
    }

    public static PPDialog confirm(Context context, @StringRes int titleId, @StringRes int contentId) {
        return dialog(context)
                .title(titleId)
                .content(contentId)
                .button(R.string.STR_OK, R.string.STR_CANCEL);
    }

    public static PPDialog confirm(Context context, String title, String content) {
        return dialog(context)
                .title(title)
                .content(content)
                .button(R.string.STR_OK, R.string.STR_CANCEL);
    }
}
