/*
 * Declares a class whose constructor takes a PPDialog and keeps no state.
 */
package pp.library.Dialog;

public class PPDialogShowQrcodeView {

    public PPDialogShowQrcodeView(PPDialog dialog) {
    }
}
