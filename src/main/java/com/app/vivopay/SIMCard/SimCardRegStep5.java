/*
 * Step that takes a SIM card barcode, typed in or scanned with the camera, and checks it with the
 * server before the flow moves on. Reaching the step through updateBundle, or becoming visible,
 * calls openCamera, which arms a single decode and asks for camera permission. A scanned code is
 * written into etCode and goes through checkSimCardValid exactly as a tap on the next button does.
 * On success the parental control fee from the reply is stored and the flow goes to step 6; on
 * failure a dialog lets the user scan again or leave.
 */
package com.app.vivopay.SIMCard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.vivopay.Data.CheckSimRet;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import pp.library.Activity.EasyPermission;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class SimCardRegStep5 extends SimCardRegFragment implements BarcodeCallback {
    private EditText etCode;
    private DecoratedBarcodeView barcode;
    private EasyPermission easyPermission;

    public static SimCardRegStep5 newInstance(Bundle arg) {
        SimCardRegStep5 fragment = new SimCardRegStep5();
        fragment.setArguments(arg);
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // initView binds its views inside the root returned by the superclass.
        View root = super.onCreateView(inflater, container, saveInstanceState);
        initView(root);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the preview that onPause stopped, when this step is shown and the camera is
        // allowed.
        if (getUserVisibleHint() && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            barcode.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera preview while the fragment is not in the foreground.
        barcode.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View root) {
        etCode = root.findViewById(R.id.etCode);
        barcode = root.findViewById(R.id.barcode);
        // An empty status text leaves no prompt over the scanner.
        barcode.setStatusText("");

        Button btnNext = root.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSimCardValid();
            }
        });
    }

    //检查sim卡是否有效
    public void checkSimCardValid() {
        // The code is trimmed, so input made only of spaces counts as empty.
        String code = etCode.getText().toString().trim();
        if(TextUtils.isEmpty(code)) //检查sim卡barcode输入是否空
        {
            showToast(R.string.STR_INPUT_SIM_BARCODE);
            return;
        }

        // Stores the code on the order's SIM so step 7 can list it; this is skipped when the order
        // has no SIM.
        if(getSimOrder().getSimInfo() != null) {
            getSimOrder().getSimInfo().setCardBarcode(code);
        }

        // bStart says whether the request went out; loading is shown only then, and each callback
        // hides it first.
        boolean bStart = Network.getInstance().checkSimCardValid(code, new NormalCallback() {
            @Override
            public void onSuccess(Object retObj) {
                hidLoading();
                // The fee goes into the bundle fetched for step 7, under the key that step 7's
                // updateBundle reads, while the flow moves to step 6; an empty reply stores a fee
                // of 0.
                Bundle arg = getBundle(SimCardReg.PAGE_STEP7);
                if(retObj != null) {
                    CheckSimRet simData = (CheckSimRet) retObj;
                    arg.putFloat("parentalControlPrice", simData.getParentalControlFees());
                }else{
                    arg.putFloat("parentalControlPrice", 0);
                }
                gotoPage(SimCardReg.PAGE_STEP6);
            }

            @Override
            public void onError(String errId, String errMessage) {
                hidLoading();
                showError(errId, errMessage);
            }
        });

        if(bStart)
            showLoading();
    }

    private void showError(String errId, String errMessage) {
        String title = getString(R.string.STR_FAILED);
        String content = "";
        // Code 1047 gets its own invalid card text; any other code is turned into text by
        // ResponseTranslate.
        if(errId.equals("1047"))
            content = getString(R.string.STR_SIM_CARD_INVALID);
        else
            content = ResponseTranslate.translate(errId, errMessage);

        PPDialog dlg = ((SimCardReg)getActivity()).getConfirm(title, content, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                // Try again reopens the camera for a new scan, and cancel ends the whole
                // registration activity.
                openCamera();
                return true;
            }

            @Override
            protected boolean onCancel() {
                getActivity().finish();
                return true;
            }
        });
        dlg.button(R.string.STR_TRY_AGAIN, -1);
        ((SimCardReg)getActivity()).addErrorCode(dlg, errId);
        // Marks the dialog as a failure and tints its confirm button with the retry colour.
        dlg.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        Button btnOk = dlg.getBtnOk();
        if(btnOk != null)
            SimCardRegStep3Adapter.setBgColor(btnOk, R.color.colorTry);
        dlg.show();
    }

    @Override
    public void updateBundle(Bundle data) {
        super.updateBundle(data);
        // The camera is opened each time the flow arrives at this step.
        openCamera();
    }

    private void openCamera() {
        // Created on the first call and reused afterwards.
        if(easyPermission == null)
            easyPermission = new EasyPermission((SimCardReg)getActivity());

        // decodeSingle hands over just one result, so it is armed again on every open; the preview
        // itself starts only once the permission is granted.
        barcode.decodeSingle(this);
        // Failure, denial or do not ask again leave the preview stopped, and the code can still be
        // typed in.
        easyPermission.requestPermissions(new EasyPermission.OnPermissionResult() {
            @Override
            public void onSuccess() {
                barcode.resume();
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onDeny() {

            }

            @Override
            public void onDoNotAskAgain() {

            }
        }, true, new String[]{Manifest.permission.CAMERA});
    }

    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {
        // Null or empty results are dropped and the scanner is left as it was.
        if(barcodeResult == null)
            return;

        String barcodeStr = barcodeResult.getText();
        if(TextUtils.isEmpty(barcodeStr))
            return;

        etCode.setText(barcodeStr);
        // Puts the cursor after the scanned text, then validates at once without waiting for the
        // button.
        etCode.setSelection(barcodeStr.length());
        checkSimCardValid();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // barcode may still be null if the hint arrives before the view is created; updateBundle
        // opens the camera when the step is reached.
        if(isVisibleToUser && barcode != null)
            openCamera();
        else if(barcode != null)
            barcode.pause();
    }
}
