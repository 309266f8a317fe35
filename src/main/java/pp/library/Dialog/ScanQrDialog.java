/*
 * Shows a full-screen camera scanner dialog that hands each new decoded text to an optional
 * listener and then closes itself. Every start shows the scanner, arms single decoding, clears the
 * remembered text and resumes the camera, and stop pauses it again. Closing takes two steps:
 * dismiss hides the scanner and posts a message, and the handler closes the dialog about 100 ms
 * later. The scanner view, the callback and lastText are shared between the scanning path and the
 * closing path.
 */
package pp.library.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import pp.library.R;

public class ScanQrDialog extends Dialog {
    private TextView tvTips;
    private TextView tvTitle;
    private Button btnClose;

    private DecoratedBarcodeView barcodeScannerView;

    public ScanQrDialog(@NonNull Context context) {
        super(context, R.style.PPFullscreenDialog);
        setContentView(R.layout.popup_fullscreen);
        getWindow().setWindowAnimations(R.style.PickerPopupDialogAnim);
        tvTips = findViewById(R.id.tvTips);
        tvTitle = findViewById(R.id.tvName);
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the close button uses the same
                // hide-then-close path as a finished scan.
                dismiss();
            }
        });

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);

        // Scanning is armed here and again on each start; the callback fires for a single decoded
        // result.
        barcodeScannerView.decodeSingle(callback);

        // An empty status text leaves no prompt under the viewfinder, so tvTips is the only hint
        // text shown.
        barcodeScannerView.setStatusText("");
    }

    public void setTips(@Nullable CharSequence tips){
        tvTips.setText(tips);
    }

    public void setTips(@StringRes int resId) {
        setTips(getContext().getString(resId));
    }

    @Override
    public void setTitle(@Nullable CharSequence text){
        tvTitle.setText(text);
    }

    // Closes the dialog after the scanner view has been hidden
    Handler handler = new Handler() {
        // Handles the message posted by dismiss.
        @Override
        public void handleMessage(Message msg) {
            if (isShowing()) {
                // Calls the base dismiss directly. Calling this.dismiss here would hide the
                // scanner again and post another message, which would repeat without end. The
                // isShowing check absorbs a second message when dismiss ran twice within the 100
                // ms.
                ScanQrDialog.super.dismiss();
            }
        }
    };

    private OnScanListener onScanListener;

    public void setOnScanListener(OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
    }

    public interface OnScanListener {
        void scanResult(String text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A dialog shown again shows its scanner, which dismiss hid, and decodes a code anew.
        barcodeScannerView.setVisibility(View.VISIBLE);
        barcodeScannerView.decodeSingle(callback);
        lastText = null;
        // The camera is resumed here and paused in onStop, so it runs only while the dialog is
        // started.
        barcodeScannerView.resume();
    }

    @Override
    public void dismiss() {
        // The dialog stays open for 100 ms with its scanner already gone, and the handler then
        // closes it.
        barcodeScannerView.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void onStop() {
        // Waits for the camera to pause before the dialog's own stop work runs.
        barcodeScannerView.pauseAndWait();
        super.onStop();
    }

    private String lastText;
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // lastText is kept while the dialog shows, so the same text is ignored until it is
            // shown again.
            if(result.getText() == null || result.getText().equals(lastText)) {
                // Prevent duplicate scans
                return;
            }

            // Recorded before the listener runs, so a repeat of the same code during the close
            // delay is dropped by the check above.
            lastText = result.getText();

            // With no listener set, the text is still recorded and the dialog still closes.
            if (onScanListener != null)
                onScanListener.scanResult(lastText);

            ScanQrDialog.this.dismiss();
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

}
