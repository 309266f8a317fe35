/*
 * Lets the user replace their mobile number and confirm it by one-time code. onCreate reads a JSON
 * "LoginParam" extra into a HelpParamBean and closes the screen if it can't be parsed. The phone
 * field is checked as the user types and again when the keyboard closes, and the Update button is
 * enabled only while the number is valid and no error is shown. Update sends the number through
 * LoginHelper. On success it opens VerifyActivity with the bean now holding the new number, and a
 * RESULT_OK from there shows a success dialog that closes this screen.
 */
package com.app.vivopay.Profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Login.HelpParamBean;
import com.app.vivopay.Login.LoginHelper;
import com.app.vivopay.Login.VerifyActivity;
import com.app.vivopay.R;
import com.google.gson.Gson;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import pp.library.Activity.EasyResultActivity;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class UpdateMobileActivity extends BasicActivity {

    /**
     * Request code for the verify screen. Its result goes to the inline callback passed with it in
     * goToVerifyOTP.
     */
    private final int REQUEST_VERIFY_OTP = 125;

    private PhoneEditView phoneEdit;
    private Button btnUpdate;

    /**
     * Parsed in onCreate and stays non-null once onCreate gets past the null check. goToVerifyOTP
     * writes the new number into it before passing it on.
     */
    private HelpParamBean helpParamBean = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile);
        setTitle(R.string.STR_UPDATE_MOBILE_NUMBER);

        // Must run before phoneEdit or btnUpdate are touched below.
        initView();

        Intent intentData = getIntent();
        String jsonString = intentData.getStringExtra("LoginParam");

        // Gson returns null for a null JSON string, so a missing extra closes the screen here.
        helpParamBean = new Gson().fromJson(jsonString, HelpParamBean.class);
        if (helpParamBean == null) {
            finish();
            return;
        }

        phoneEdit.reset();
        phoneEdit.setHint(R.string.STR_ENTER_MOBILE_NUMBER);
        phoneEdit.setCountryCode(AppRepository.getCountryCode());
        phoneEdit.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onClickLogo() {
            }

            @Override
            public void onClickLabel() {
            }

            @Override
            public void onClickDetails() {
            }

            @Override
            public void onEditViewChanged(EditText editView) {
                // Clears any earlier error, including one set by a server reply, so editing the
                // number can re-enable the button.
                phoneEdit.setError(null);
                checkButton();
            }
        });
        KeyboardVisibilityEvent.setEventListener(UpdateMobileActivity.this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Validates only when the keyboard hides. An empty field never gets an error. Any
                // other field gets one when checkNumberValid returns a non-zero string resource
                // id, and 0 means valid.
                if (!isOpen) {
                    String errString = null;
                    // finish editing
                    if (phoneEdit.getMobileNumber().length() != 0 && phoneEdit.checkNumberValid() != 0) {
                        errString = getString(phoneEdit.checkNumberValid());
                    }
                    phoneEdit.setError(errString);
                }
            }
        });

        // Sets the starting button state before the user types anything.
        checkButton();
    }

    private void initView() {
        phoneEdit = findViewById(R.id.phoneEdit);
        btnUpdate = findViewById(R.id.btnUpdate);
    }

    private void checkButton() {
        // Both conditions are needed: a number can pass the local check and still carry a server
        // error set in onError.
        boolean isValid = phoneEdit.checkNumberValid() == 0 && !phoneEdit.isError();

        btnUpdate.setEnabled(isValid);
    }

    private void showUpdateMobileSuccessfully() {

        // Pressing OK on the success dialog finishes this activity.
        getWarring(getString(R.string.STR_MOBILE_UPDATED), getString(R.string.STR_MOBILE_UPDATED_SUCCESSFULLY), new PPDialogManager.OnWarringListener() {
            @Override
            public boolean onOK() {
                finish();

                return true;
            }
        }).titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC).show();
    }

    private void goToVerifyOTP() {
        // The bean sent on to VerifyActivity carries the number from getWholeNumber, the same
        // value sent to updateMobile.
        helpParamBean.setNumber(phoneEdit.getWholeNumber());
        Intent itent = new Intent(this, VerifyActivity.class);
        Gson gson = new Gson();
        itent.putExtra("LoginParam", gson.toJson(helpParamBean));
        startActivityForResult(itent, REQUEST_VERIFY_OTP, new EasyResultActivity.OnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                // Only RESULT_OK counts as success. Any other result leaves the user on this
                // screen to try again.
                if (resultCode == Activity.RESULT_OK) {
                    showUpdateMobileSuccessfully();
                }
            }
        });
    }

    public void onClickUpdate(View view) {
        // updateMobile returns true when the request has been started, so loading is shown only
        // then. Both callbacks hide it again.
        if (LoginHelper.getInstance().updateMobile(this, phoneEdit.getWholeNumber(),
                new NormalCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        hideLoading();
                        goToVerifyOTP();
                    }

                    @Override
                    public void onError(String errorCode, String messages) {
                        hideLoading();
                        // Error code "1004" is shown on the phone field and re-checks the button,
                        // which turns it off because isError is now set. Every other error is only
                        // shown as a toast.
                        if (errorCode.contentEquals("1004")) {
                            phoneEdit.setError(messages);
                            checkButton();
                        } else {
                            showToast(messages);
                        }
                    }
                })) {
            showLoading();
        }
    }

    /**
     * Hiding the keyboard here also fires the visibility listener above, which validates the
     * field.
     */
    public void onClickBackground(View view) {
        hideKeyboard();
    }
}
