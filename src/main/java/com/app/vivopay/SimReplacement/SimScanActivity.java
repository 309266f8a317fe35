/*
 * Collects the barcode of the new SIM, either typed into etCode or read by the camera, checks it
 * with the server, and on success forwards the user info, the code and the admin fee to the
 * checkout screen. openCamera arms a single decode and requests the camera permission, and the
 * preview resumes once permission is granted. onPause and onResume stop and restart the preview. A
 * scanned result fills the text field and runs the same check as the Next button. When the check
 * fails, a dialog either re-arms the scanner or closes the screen.
 */
package com.app.vivopay.SimReplacement;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.UserInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.app.vivopay.SIMCard.SimCardRegStep3Adapter;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import pp.library.Activity.EasyPermission;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class SimScanActivity extends BasicActivity implements BarcodeCallback {
    private EditText etCode;
    private DecoratedBarcodeView barcode;
    private EasyPermission easyPermission;
    /**
     * Kept as text because it is forwarded to checkout as a String extra; stays null when the
     * launching intent had no "AdminFee".
     */
    private String adminFee;
    /**
     * Passed through unchanged to checkout under the same "SelectedList" key.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_step5);
        setTitle(R.string.STR_SIM_REPLACEMENT);
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (UserInfo) intent.getSerializableExtra("SelectedList");
            // String concatenation turns the int into its text, so an extra of 25 becomes "25".
            if (intent.hasExtra("AdminFee"))
                adminFee = "" + intent.getIntExtra("AdminFee", 0);
        }

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the preview that onPause stopped, when the camera is allowed.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            barcode.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera preview; onResume starts it again.
        barcode.pause();
    }

    private void initView() {
        etCode = findViewById(R.id.etCode);
        barcode = findViewById(R.id.barcode);
        // Clears the status text that the scanner view draws over the preview.
        barcode.setStatusText("");
        Button btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSimCardValid();
            }
        });

        // Called last so that barcode is assigned before decodeSingle and resume use it.
        openCamera();
    }

    /**
     * Shared by the Next button and barcodeResult. The code is trimmed, an empty code only shows a
     * toast, and the value is final because the callback captures it.
     */
    public void checkSimCardValid() {
        final String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.STR_INPUT_SIM_BARCODE);
            return;
        }

        Network network = Network.getInstance();
        boolean res = network.checkSimCardValid(code, new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                Intent intent = new Intent(SimScanActivity.this, SimReplaceCheckOutActivity.class);
                intent.putExtra("SelectedList", userInfo);
                intent.putExtra("NewSimNumber", code);
                intent.putExtra("AdminFee", adminFee);
                startActivity(intent);
            }

            @Override
            public void onError(String errorCode, String message) {
                hideLoading();
                showError(errorCode, message);
            }
        });

        // The spinner appears only when the request call returns true; both callbacks hide it
        // again.
        if (res) showLoading();
    }

    /**
     * The error code is compared by value, so only "1047" gets the dedicated SIM message; every
     * other code goes through ResponseTranslate with the server message.
     */
    private void showError(String code, String errorInfo) {
        String title = getString(R.string.STR_FAILED);
        String contents;

        if (code.equals("1047")) { // invalid SIM card
            contents = getString(R.string.STR_SIM_CARD_INVALID);
        } else {
            contents = ResponseTranslate.translate(code, errorInfo);
        }
        // Confirming re-arms a single scan, because decodeSingle stopped after the previous
        // result; cancelling closes the screen. Both return true.
        PPDialog dialog = getConfirm(title, contents, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                openCamera();
                return true;
            }

            @Override
            protected boolean onCancel() {
                finish();
                return true;
            }
        });
        dialog.button(R.string.STR_TRY_AGAIN, -1);
        addErrorCode(dialog, code);
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        Button btnOk = dialog.getBtnOk();
        // The OK button may be absent from the dialog, so it is only recoloured when present.
        if (btnOk != null) {
            SimCardRegStep3Adapter.setBgColor(btnOk, R.color.colorTry);
        }
        dialog.show();
    }

    /**
     * easyPermission is created once and reused. decodeSingle delivers at most one result per
     * call, so each retry must go through here again. Only a granted permission resumes the
     * preview; deny, do-not-ask-again and failure do nothing, leaving manual entry as the only
     * path.
     */
    private void openCamera() {
        if (easyPermission == null) easyPermission = new EasyPermission(this);

        barcode.decodeSingle(this);
        easyPermission.requestPermissions(new EasyPermission.OnPermissionResult() {
            @Override
            public void onSuccess() {
                barcode.resume();
            }

            @Override
            public void onDeny() {

            }

            @Override
            public void onDoNotAskAgain() {

            }

            @Override
            public void onFail() {

            }
        }, true, new String[]{Manifest.permission.CAMERA});

    }

    /**
     * Null or empty scans are ignored. Otherwise the text goes into the field with the cursor at
     * its end, and validation runs as if Next had been tapped.
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        if (result == null) return;
        String text = result.getText();

        if (TextUtils.isEmpty(text)) return;

        etCode.setText(text);
        etCode.setSelection(text.length());

        checkSimCardValid();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }
}
