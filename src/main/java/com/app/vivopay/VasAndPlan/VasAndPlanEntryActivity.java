/*
 * Collects a mobile number, either typed or read from a QR code, checks it with the server, and on
 * success opens the plan or VAS purchase screen. The buyType extra chooses which screen opens.
 * onCreate reads the type first, then initView wires the submit button, then initPhoneNumber
 * configures the phone field. initView must come first because it assigns phoneEdit. The type and
 * isCountryAdded fields are shared by the listeners. A failed check shows an error dialog built
 * from the server's code and message.
 */
package com.app.vivopay.VasAndPlan;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;

import org.json.JSONObject;

import pp.library.Activity.EasyPermission;
import pp.library.Crypt.Base64Utils;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Dialog.ScanQrDialog;
import pp.library.Networks.NormalCallback;
import pp.library.Utils.OnClick;

public class VasAndPlanEntryActivity extends BasicActivity {

    /**
     * Values of the buyType intent extra; they choose both the title and the screen opened after a
     * successful number check.
     */
    public static final int TYPE_BUY_PLAN = 0;
    public static final int TYPE_BUY_VAS = 1;

    private PhoneEditView phoneEdit;
    /**
     * Plan buying is the default when no buyType extra is given.
     */
    private int type = TYPE_BUY_PLAN;
    /**
     * Set once the prefix has been added for the current entry, and cleared when the text drops
     * below two characters so the prefix can be added again.
     */
    private boolean isCountryAdded = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vas_plan_entry);

        setTitle(R.string.STR_REFER_A_SIM_RESELLER);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("buyType")){
            type = intent.getIntExtra("buyType", TYPE_BUY_PLAN);
        }

        if (type == TYPE_BUY_VAS){
            setTitle(R.string.STR_BUY_A_VAS);
        }else{
            setTitle(R.string.STR_BUY_A_PLAN);
        }

        // initView must run before initPhoneNumber, which dereferences the phoneEdit assigned
        // there.
        initView();

        initPhoneNumber();

    }


    private void initView(){
        this.phoneEdit = findViewById(R.id.phoneEdit);
        ((Button)findViewById(R.id.btnUpload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number only shows a toast and sends no request.
                if (TextUtils.isEmpty(phoneEdit.getMobileNumber())){
                    showToast(R.string.STR_ENTER_MOBILE_NUMER);
                }else {
                    String mobile = phoneEdit.getMobileNumber();
                    checkIsVivoBeeNumber(mobile);
                }
            }
        });

    }

    private void initPhoneNumber(){
        phoneEdit.setHint(R.string.STR_ENTER_PHONE_NUMBER_ADD_ONN);
        // The country code comes from the repository and the user cannot change it.
        phoneEdit.enableCountryCodeSelect(false);
        phoneEdit.setCountryCode(AppRepository.getCountryCode());
        phoneEdit.setPhoneEditInterface(new PhoneEditView.PhoneEditInterface() {

            @Override
            public void onTextChanged(CharSequence s) {
                // Prefix the country code once the first two digits are typed
                if (s.length() == 2 && !isCountryAdded){
                    // For example, typing "91" passes the numeric check and the field is rewritten
                    // to the fixed prefix followed by "91". If the user later deletes back down to
                    // two characters, the set flag stops the prefix being added again until the
                    // text goes below two.
                    boolean isNum = isNumaric(s.toString());
                    if (isNum){
                        isCountryAdded = true;
                        phoneEdit.setEditString("65"+s.toString());

                        Log.i("VasAndPlanEntryActivity", "onTextChanged: setting text ");
                    }
                }else if(s.length() < 2){
                    isCountryAdded = false;
                }
            }

            @Override
            public void onFocusChange(View view, boolean b) {

            }

            @Override
            public BasicActivity getActivity() {
                return VasAndPlanEntryActivity.this;
            }

            @Override
            public void onEditViewChanged(EditText editText) {

            }
        });
        // The details icon serves as the QR-scan trigger and is wired below to onClickQrcode.
        phoneEdit.setDetails(R.mipmap.bicon_ct_qr);
        phoneEdit.setEnabled(true);
        phoneEdit.hideDetails(false);
        phoneEdit.hidePhoeView();

        phoneEdit.setOnListenClickDetails(new PhoneEditView.OnListenClickDetails() {
            @Override
            public void onClickDetails() {
                onClickQrcode();
            }
        });
    }

    private void scanQrcode() {
        ScanQrDialog dialog = new ScanQrDialog(this);
        dialog.setTitle(R.string.STR_SCAN_QR);
        dialog.setTips(null);
        dialog.setOnScanListener(new ScanQrDialog.OnScanListener() {
            @Override
            public void scanResult(String result) {
                // A null or empty scan result is ignored.
                if (result != null && result.length() > 0){
                    try {
                        // QR payload is Base64-encoded JSON carrying "MobileNo"
                        byte[] decoded = Base64Utils.decode(result);
                        // new String decodes the bytes with the platform default charset.
                        String json = new String(decoded);

                        JSONObject payload = new JSONObject(json);
                        // org.json's getString throws when the key is missing, so such payloads
                        // fall into the catch and leave the field unchanged.
                        String mobileNumber = payload.getString("MobileNo");
                        if (mobileNumber != null){
                            phoneEdit.setMobileNumber(mobileNumber);
                        }

                    }catch (Exception e){
                        // Any decode or parse failure is only logged; the user sees no message.
                        e.printStackTrace();
                    }

                }

            }
        });
        dialog.show();
    }


    public void onClickQrcode(){
        // Rapid repeat taps are dropped so that several permission requests and scanner dialogs
        // are not opened.
        if (OnClick.isFastDoubleClick()){
            return;
        }
        // The scanner opens only after camera permission is granted; only the success path is
        // handled here.
        new EasyPermission(this).requestPermissions(new EasyPermission.OnPermissionResult() {
            @Override
            public void onSuccess() {

                scanQrcode();
            }
        },new String[]{Manifest.permission.CAMERA});

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkIsVivoBeeNumber(String mobile){
        // Sends the number to the server. The loading indicator is shown only when this call
        // returns true, and both callbacks hide it again.
        boolean result = Network.getInstance().checkIsVivoBeeNumber(mobile, new NormalCallback(){
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                String phone = phoneEdit.getMobileNumber();
                // Any type other than TYPE_BUY_PLAN opens AddOnVasActivity; both screens receive
                // the number under the planNumber extra.
                if (type == TYPE_BUY_PLAN){
                    Intent intent = new Intent(VasAndPlanEntryActivity.this, PlanActivity.class);
                    intent.putExtra("planNumber", phone);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(VasAndPlanEntryActivity.this, AddOnVasActivity.class);
                    intent.putExtra("planNumber", phone);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String code, String msg) {
                hideLoading();
                showError(code,msg);
            }
        });
        if (result){
            showLoading();
        }
    }

    private void showError(String code, String msg) {
        String title;
        String content;
        // Code "1011" gets a fixed invalid-number title and text. Any other code is turned into
        // text by ResponseTranslate from the code and the server message.
        if (code.equals("1011")){
            title = getString(R.string.STR_NUMBER_INVALID);
            content = getString(R.string.STR_INVALID_NUMBER_TIPS);
        }else {
            title = getString(R.string.STR_FAILED);
            content = ResponseTranslate.translate(code, msg);
        }

        PPDialog dialog = getConfirm(title, content, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                return true;
            }

            @Override
            protected boolean onCancel() {
                return true;
            }
        });
        // The single button is relabelled to the try-again string; retrying means tapping submit
        // again.
        dialog.button(R.string.STR_TRY_AGAIN, -1);
        addErrorCode(dialog, code);
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        dialog.show();
    }

    /**
     * Relies on Double.parseDouble, so "12" counts as numeric and "1a" does not.
     */
    private boolean isNumaric(String s) {
        try {
            Double.parseDouble(s);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
