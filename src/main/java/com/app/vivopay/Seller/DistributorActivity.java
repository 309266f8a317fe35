/*
 * Refers a phone number as a SIM reseller. The number can be typed, read from a scanned QR code,
 * or picked from the partner list, and every change the number field reports schedules a partner
 * lookup through the handler. Typed edits wait two seconds before the lookup, while a scanned
 * number sets the immediately flag so that the next change is looked up at once. A found partner
 * fills the disabled name and company fields and enables the contact button, and a failed lookup
 * clears them. Submit sends the whole number and the trimmed remark, and on success shows a dialog
 * whose confirm closes the screen.
 */
package com.app.vivopay.Seller;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.NameEditView;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.Partner;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;

import org.json.JSONObject;

import pp.library.Activity.EasyPermission;
import pp.library.Crypt.Base64Utils;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Dialog.ScanQrDialog;
import pp.library.Networks.NormalCallback;
import pp.library.Utils.OnClick;

public class DistributorActivity extends BasicActivity {
    /**
     * Request code for the partner list, so onActivityResult can tell that screen's result apart.
     */
    private final static int REQUEST_GET_NUMBER = 0;
    public static final int MSG_MOBILE_CHANGE = 1;
    private long    startTime = 0;

    private PhoneEditView phoneEdit;
    private EditText etRemark;

    private NameEditView nameEdit;
    private NameEditView companyEdit;
    private Button btnContact;

    /**
     * The handler is built with the looper of the thread creating the activity, so lookups run on
     * that thread. It reports a message as handled only for MSG_MOBILE_CHANGE and returns false
     * for any other.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_MOBILE_CHANGE) {
                String mobileNumber = phoneEdit.getMobileNumber();
                // An empty local part means no number yet, so no request is made and the partner
                // fields keep what they show.
                if (TextUtils.isEmpty(mobileNumber)) return true;

                // The emptiness check uses the local part, but the request sends the whole number
                // as the field reports it.
                requestPartnerDetails(phoneEdit.getWholeNumber());

                return true;
            }
            else return false;
        }
    });
    /**
     * Set only by a QR scan and cleared as soon as one change has been sent without delay.
     */
    private boolean immediately;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_distributor);
        setTitle(R.string.STR_REFER_A_SIM_RESELLER);

        initView();
        initPhoneNumber();
        initNameEdit();
        initCompanyEdit();

        immediately = false;
    }

    @Override
    protected void onDestroy() {
        // A lookup still waiting for its delay would run on the closed screen.
        handler.removeMessages(MSG_MOBILE_CHANGE);
        super.onDestroy();
    }

    private void initView() {
        phoneEdit = findViewById(R.id.phoneEdit);
        etRemark = findViewById(R.id.etRemark);
        nameEdit = findViewById(R.id.nameEdit);
        // Name and company are only filled from a lookup or a partner pick, never typed, and the
        // contact button waits for a found partner.
        nameEdit.setEnabled(false);
        companyEdit = findViewById(R.id.companyEdit);
        companyEdit.setEnabled(false);
        btnContact = findViewById(R.id.btnContact);
        btnContact.setEnabled(false);
    }

    private void initCompanyEdit() {
        companyEdit.setHint(R.string.STR_COMPANY_NAME);
        companyEdit.setIcon(R.mipmap.ficon_email);
    }

    private void initNameEdit() {
        nameEdit.setHint(R.string.STR_ENTER_YOUR_PARTNER_NAME);
    }

    private void initPhoneNumber() {
        phoneEdit.setHint(R.string.STR_ENTER_MOBILE_NUMBER);
        phoneEdit.enableCountryCodeSelect(true);
        // The field starts with the country code stored in the repository, and the user can still
        // change it.
        String countryCode = AppRepository.getCountryCode();
        phoneEdit.setCountryCode(countryCode);
        phoneEdit.setPhoneEditInterface(new PhoneEditView.PhoneEditInterface() {
            @Override
            public void onEditViewChanged(EditText v) {
                // Dropping the pending message first means a burst of edits gives one lookup. For
                // example, edits at 0 s and 1.5 s lead to a single lookup at 3.5 s.
                handler.removeMessages(MSG_MOBILE_CHANGE);

                // The flag is cleared right after use, so later typing is delayed again.
                if (immediately) {
                    handler.sendEmptyMessage(MSG_MOBILE_CHANGE);
                    immediately = false;
                }
                else
                    handler.sendEmptyMessageDelayed(MSG_MOBILE_CHANGE, 2000);
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }

            @Override
            public BasicActivity getActivity() {
                return DistributorActivity.this;
            }
        });
    }

    private void scanQrcode()  {
        final ScanQrDialog dialog = new ScanQrDialog(this);
        dialog.setTitle(R.string.STR_SCAN_QR);
        dialog.setTips(null);
        dialog.setOnScanListener(new ScanQrDialog.OnScanListener() {
            @Override
            public void scanResult(String qrcode) {
                // An empty or null scan is ignored and leaves the field unchanged.
                if (qrcode == null || qrcode.length() <= 0) return;

                try {
                    // The scan must be Base64 text holding a JSON object with a MobileNo field.
                    // Any decode or parse failure, a missing key included, is caught and only
                    // logged, so the number stays as it was.
                    byte[] bytes = Base64Utils.decode(qrcode);
                    String json = new String(bytes);
                    JSONObject jsonObject = new JSONObject(json);
                    String mobileNo = jsonObject.getString("MobileNo");
                    if (mobileNo == null)
                        return;
                    // The flag is set before the number is written, so that if writing it reports
                    // a change, that lookup skips the two-second wait.
                    immediately = true;
                    phoneEdit.setWholeNumber(mobileNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
    public void onClickQrcode(View v) {
        // Ignores a second tap that arrives too soon after the first.
        if (OnClick.isFastDoubleClick())
            return;

        EasyPermission permission = new EasyPermission(this);
        String[] permissions = {
                Manifest.permission.CAMERA
        };
        // The scanner opens only from onSuccess, that is, once the camera permission is granted.
        permission.requestPermissions(new EasyPermission.OnPermissionResult() {
            @Override
            public void onSuccess() {
                scanQrcode();
            }
        }, permissions);
    }

    public void onClickPartners(View v) {
        // The pick comes back through onActivityResult under REQUEST_GET_NUMBER.
        startActivityForResult(new Intent(this, PartnersForResellerActivity.class), REQUEST_GET_NUMBER);
    }

    public void onClickSubmit(View v) {
        String mobileNumber = phoneEdit.getMobileNumber();
        // Submit needs a local number. The remark may be empty after trimming.
        if (TextUtils.isEmpty(mobileNumber)) {
            showToast(R.string.STR_ENTER_PHONE_NUMER);
            return;
        }
        requestSubmitSIMReseller(phoneEdit.getWholeNumber(), etRemark.getText().toString().trim());
    }

    private void showSuccDiaglog() {
        PPDialog dialog = getConfirm(R.string.STR_APPLICATION_SUBMITTED, R.string.STR_APPLICATION_SUBMITTED_TIPS, new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                finish();
                return true;
            }
        });
        dialog.titleColor(R.color.colorSuccessful);
        dialog.log(R.mipmap.aicon_successful);
        dialog.button(R.string.STR_OK, -1);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data is checked, not the result code. The partner list sets these
        // three extras when an item is tapped.
        if (requestCode == REQUEST_GET_NUMBER) {
            if (data != null) {
                String mobileNumber = data.getStringExtra("partnerNumber");
                phoneEdit.setWholeNumber(mobileNumber);
                String partnerName = data.getStringExtra("partnerName");
                nameEdit.setName(partnerName);
                String companyName = data.getStringExtra("companyName");
                companyEdit.setName(companyName);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updatePartner(Partner partner) {
        // A null result clears the fields and disables the button, so nothing of an earlier
        // number's partner stays.
        if (partner == null) {
            nameEdit.setName("");
            companyEdit.setName("");
            btnContact.setEnabled(false);
            return;
        }

        // Only a non-null partner enables the contact button.
        nameEdit.setName(partner.getName());
        companyEdit.setName(partner.getCompanyName());

        btnContact.setEnabled(true);
    }

    private void requestPartnerDetails(String mobileNumber) {
        // The call returns whether a request was started, and both callbacks hide the loading
        // indicator.
        boolean running = Network.getInstance().requestPartnerDetails(this, mobileNumber, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                Partner partner = (Partner)result;
                updatePartner(partner);
            }

            @Override
            public void onError(String errorCode, String msg) {
                hideLoading();
                // Clearing the fields on error keeps a partner from an earlier number from staying
                // on screen.
                updatePartner(null);
                showToast(msg);
            }
        });

        // The loading indicator appears only when a request was actually sent.
        if (running) showLoading();
    }

    private void requestSubmitSIMReseller(String mobileNumber, String content) {
        // The number is the whole number and the remark has already been trimmed by onClickSubmit.
        boolean running = Network.getInstance().requestSubmitSIMReseller(mobileNumber, content, this, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                showSuccDiaglog();
            }

            @Override
            public void onError(String errorCode, String msg) {
                hideLoading();
                showToast(msg);
            }
        });

        if (running) showLoading();
    }
}
