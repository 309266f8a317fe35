/*
 * Serves as the entry screen for both SIM replacement and buying a plan, told apart by the
 * "buyType" extra. The user types a mobile number, or scans a QR code after granting camera
 * permission, and Upload looks the number up with getSimusersList. When the first returned user is
 * not on a work permit, that user goes straight to PlanActivity or SelectedUserActivity. Otherwise
 * the whole result list goes to MembersInfoListActivity to pick from. While the user types, the
 * field prefixes 65 to the first two digits, and a flag stops that from happening twice.
 */
package com.app.vivopay.SimReplacement;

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
import com.app.vivopay.Data.UserInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.app.vivopay.VasAndPlan.PlanActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import pp.library.Activity.EasyPermission;
import pp.library.Crypt.Base64Utils;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Dialog.ScanQrDialog;
import pp.library.Networks.NormalCallback;
import pp.library.Utils.OnClick;

public class SimReplaceEntryActivity extends BasicActivity {

    private PhoneEditView phoneEdit;
    /**
     * Stays TYPE_BUY_PLAN unless the intent has a "buyType" extra.
     */
    private int type = TYPE_BUY_PLAN;

    /**
     * True once 65 has been prefixed. It is cleared when the text drops below two characters, so
     * the next two digits get the prefix again.
     */
    private boolean isCountryAdded = false;

    /**
     * These values travel as the "buyType" extra and are compared against it by
     * MembersInfoListActivity as well as here.
     */
    public static final int TYPE_BUY_PLAN = 0;
    public static final int TYPE_SIM_REPLACE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_replace_entry);
        setTitle(R.string.STR_SIM_REPLACEMENT);
        Intent intent = getIntent();
        if (intent == null || intent.hasExtra("buyType")) {
            type = intent.getIntExtra("buyType", TYPE_BUY_PLAN);
        }
        // Overrides the title set above for the plan flow.
        if(type == TYPE_SIM_REPLACE) {
            setTitle(R.string.STR_SIM_REPLACEMENT);
        } else {
            setTitle(R.string.STR_BUY_A_PLAN);
        }
        initView();
        initPhoneNumber();

    }

    private void initView() {
        phoneEdit = findViewById(R.id.phoneEdit);
        Button buttonUpload = findViewById(R.id.btnUpload);
        buttonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast; no request is sent.
                if(TextUtils.isEmpty(phoneEdit.getMobileNumber())) {
                    showToast(R.string.STR_ENTER_MOBILE_NUMER);
                } else {
                    String number = phoneEdit.getMobileNumber();
                    checkIsVivoBeeNumber(number);
                }
            }
        });
    }
    private void initPhoneNumber() {
        phoneEdit.setHint(R.string.STR_ENTER_PHONE_NUMBER);
        phoneEdit.setInputType();
        phoneEdit.enableCountryCodeSelect(false);
        // Country code selection is turned off, so the code from AppRepository stays fixed on this
        // screen.
        phoneEdit.setCountryCode(AppRepository.getCountryCode());
        phoneEdit.setPhoneEditInterface(new PhoneEditView.PhoneEditInterface() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Prefix the country code once the first two digits have been typed
                if(s.length() == 2) {
                    // Trace: typing 9 then 1 gives "91", which is numeric, so the text becomes
                    // "6591" and the flag is set. That text has four characters, so a repeated
                    // callback cannot prefix it again. Deleting back to one character clears the
                    // flag.
                    if(!isCountryAdded)
                    {
                        if(isNumaric(s.toString())) {
                            isCountryAdded = true;
                            String textNumber = "65" + s.toString();
                            phoneEdit.setEditString(textNumber);
                            Log.i("SimReplaceEntryActivity", "onTextChanged: setting text ");
                        }
                    }

                }else if(s.length() < 2){
                    isCountryAdded=false;
                }
            }

            @Override
            public BasicActivity getActivity() {
                return SimReplaceEntryActivity.this;
            }
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }

            @Override
            public void onEditViewChanged(EditText s) {
            }
        });

        // The details slot holds a QR icon; tapping it starts the camera-permission and scan flow.
        phoneEdit.setDetails(R.mipmap.bicon_ct_qr);
        phoneEdit.setEnabled(true);

        phoneEdit.hideDetails(false);
        phoneEdit.hidePhoeView();

        phoneEdit.hideDetails(true);

        phoneEdit.setOnListenClickDetails(new PhoneEditView.OnListenClickDetails() {
            @Override
            public void onClickDetails() {
                onClickQrcode();
            }
        });
    }

    private void scanQrcode() {
        ScanQrDialog scanQrDialog = new ScanQrDialog(this);
        scanQrDialog.setTitle(R.string.STR_SCAN_QR);
        scanQrDialog.setTips(null);
        scanQrDialog.setOnScanListener(new ScanQrDialog.OnScanListener() {
            @Override
            public void scanResult(String s) {
                // An empty or null scan is ignored.
                if (s == null || s.length() <= 0) {
                    return ;
                }
                try {
                    // The code is read as Base64 text of a JSON object with a MobileNo field. A
                    // bad encoding, bad JSON or a missing key throws; the error is printed and the
                    // field is left unchanged.
                    byte[] buffer = Base64Utils.decode(s);
                    String strParam = new String(buffer);
                    JSONObject json = new JSONObject(strParam);
                    String mobileNo = json.getString("MobileNo");
                    if (mobileNo != null) {
                        phoneEdit.setMobileNumber(mobileNo);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        scanQrDialog.show();
    }

    public void onClickQrcode() {
        // A second tap in quick succession is ignored, so only one permission request and scan
        // dialog opens.
        if (OnClick.isFastDoubleClick()) {
            return ;
        }


        EasyPermission easyPermission = new EasyPermission(this);
        String[] params = new String[]{Manifest.permission.CAMERA};
        // The scanner opens only after camera permission is granted.
        easyPermission.requestPermissions(new EasyPermission.OnPermissionResult() {
            @Override
            public void onSuccess() {
                scanQrcode();
            }
        }, params);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void checkIsVivoBeeNumber(final String number) {
        // The loading indicator is shown only when the request starts, and both callbacks hide it.
        if(Network.getInstance().getSimusersList(number, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // The number is read again from the field when the reply arrives. The plan number
                // sent on reflects the field's current text, not necessarily the text that was
                // looked up.
                String selectedNumber = phoneEdit.getMobileNumber();
                ArrayList<UserInfo> list = (ArrayList<UserInfo>) result;
                // Only the first entry is checked. A list of three whose first user is not on a
                // work permit goes straight on with that first user, and the other two are not
                // passed on. A null or empty list, or a first user on a work permit, goes to the
                // picker list instead.
                if(list != null && list.size() > 0 && list.get(0).isWorkPermit() == false) {
                    if(type == TYPE_BUY_PLAN) {
                        Intent intent = new Intent(SimReplaceEntryActivity.this, PlanActivity.class);
                        intent.putExtra("SelectedList", list.get(0));
                        intent.putExtra("buyType", type);
                        intent.putExtra("planNumber", selectedNumber);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SimReplaceEntryActivity.this, SelectedUserActivity.class);
                        intent.putExtra("planNumber", selectedNumber);
                        intent.putExtra("buyType", type);
                        intent.putExtra("SelectedList", list.get(0));
                        startActivity(intent);
                    }
                } else {
                    // Both branches send the same three extras. The picker then uses "buyType" to
                    // choose its next screen.
                    if(type == TYPE_BUY_PLAN) {
                        Intent intent = new Intent(SimReplaceEntryActivity.this, MembersInfoListActivity.class);
                        intent.putExtra("UsersList", list);
                        intent.putExtra("buyType", type);
                        intent.putExtra("planNumber", selectedNumber);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SimReplaceEntryActivity.this, MembersInfoListActivity.class);
                        intent.putExtra("planNumber", selectedNumber);
                        intent.putExtra("buyType", type);
                        intent.putExtra("UsersList", list);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideLoading();
                showError(errorCode, errorMsg);
            }
        })) {
            showLoading();
        }
    }

    /**
     * Code "1011" gets the invalid-number title and tips. Any other code gets the generic failed
     * title and ResponseTranslate's text.
     */
    private void showError(String errorCode, String desc) {
        PPDialog ppDialog;
        String title = null;
        String content = null;
        if(errorCode.equals("1011")) {
            title = getString(R.string.STR_NUMBER_INVALID);
            content = getString(R.string.STR_INVALID_NUMBER_TIPS);
        } else {
            title = getString(R.string.STR_FAILED);
            content = ResponseTranslate.translate(errorCode, desc);
        }

        // Both listeners only return true, so closing the dialog leaves the user on this screen to
        // edit the number.
        ppDialog = getConfirm(title, content, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                return true;
            }

            @Override
            protected boolean onCancel() {
                return  true;
            }
        });
        // Only Try Again has a label. The second argument is -1 where the checkout screen passes a
        // Home label.
        ppDialog.button(R.string.STR_TRY_AGAIN, -1);

        addErrorCode(ppDialog, errorCode);
        ppDialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        ppDialog.show();
    }

    /**
     * Accepts anything Double.parseDouble accepts, so besides "12" it also takes "1." or "-1". The
     * parsed value is discarded; only whether parsing throws matters.
     */
    private boolean isNumaric(String str) {
        boolean isResult = false;
        try
        {
            Double.valueOf(Double.parseDouble(str));
            isResult = true;
        }
        catch (NumberFormatException e) {

        }
        return isResult;
    }
}
