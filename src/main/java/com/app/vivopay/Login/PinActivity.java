/*
 * Runs a six-digit PIN screen as a small state machine over PinType, used for first-time PIN
 * creation, changing the PIN and confirming a PIN before several account actions. onCreate decodes
 * the JSON "LoginParam" extra into a HelpParamBean and maps its type to a starting state.
 * setPinType is the single place that changes currentType; it refreshes the labels, clears the box
 * and raises the keyboard. onClickContinue acts on currentType: it stores or compares the typed
 * PIN, or calls LoginHelper, whose callbacks move to the next or error state or finish with a
 * result. pinCode and oldPinCode carry entries between steps.
 */
package com.app.vivopay.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.OTPBox;
import com.app.vivopay.Data.TransferResult;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.R;
import com.google.gson.Gson;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class PinActivity extends BasicActivity {
    /**
     * States grouped by flow; each ERROR or NO_MATCH state has a plain twin that the OTP listener
     * returns to as soon as the user edits the digits.
     */
    enum PinType {
        PIN_TYPE_NONE,

        // First PIN
        PIN_TYPE_NEXT,
        PIN_TYPE_NEXT_NO_MATCH,

        // change PIN
        PIN_TYPE_NEW_PIN_VERIFY, // enter old from user

        PIN_TYPE_NEW_PIN_VERIFY_ERROR,
        PIN_TYPE_NEW_PIN, // enter new pin
        PIN_TYPE_NEW_PIN_NEXT,
        PIN_TYPE_NEW_PIN_NEXT_NO_MATCH,

        // Verify PIN
        PIN_TYPE_VERIFY,
        PIN_TYPE_VERIFY_ERROR,

        PIN_TYPE_UPDATE_EMAIL,
        PIN_TYPE_UPDATE_EMAIL_ERROR,


        PIN_TYPE_SEND_REPORT,
        PIN_TYPE_SEND_REPORT_ERROR,

        PIN_TYPE_DO_TRANSFER,
        PIN_TYPE_DO_TRANSFER_ERROR,

        /**
         * Returns the typed PIN to the caller under "PIN" without any network call; onCreate maps
         * no incoming type to this state.
         */
        PIN_TYPE_GET_PIN,

    }

    /**
     * First entry of a new PIN (create or change flow), kept so the confirmation entry can be
     * compared against it with contentEquals.
     */
    private String pinCode = null;
    /**
     * PIN accepted by verifyPIN, passed to changePIN as the old PIN; it is set before the request
     * and reset to null if verification fails.
     */
    private String oldPinCode = null;

    /**
     * Assigned only in setPinType; async callbacks read it when they complete to choose their
     * branch.
     */
    private PinType currentType;

    private OTPBox otpbox;
    private TextView tvPinTitle;
    private TextView tvDecryption;
    private Button btnResend;

    /**
     * Shown only for the update-number, update-email and send-report flows.
     */
    private LinearLayout vBlank;


    private HelpParamBean helpParamBean;


    // Clicks the OTP box so that the soft keyboard comes up.
    private Handler handler = new Handler() {
        // The message content is ignored; setPinType posts an empty message 100 ms later when the
        // keyboard is hidden, and this click is meant to bring it up.
        @Override
        public void handleMessage(Message msg) {
            otpbox.performClick();
        }
    };

    /**
     * Starts false, so the first setPinType always schedules the keyboard request.
     */
    private boolean softShowing = false; // whether the soft keyboard is visible

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        // Views must be bound before setPinType touches them, and the keyboard listener should be
        // registered before the first isSoftShowing check.
        initView();
        setKeyboardEvent();

        // A missing extra gives a null string, for which Gson returns null, so the screen closes
        // without showing any state.
        helpParamBean = new Gson().fromJson(getIntent().getStringExtra("LoginParam"), HelpParamBean.class);
        if (helpParamBean == null) {
            finish();
            return;
        }

        // Types not matched below, including TYPE_FIRST_LOGIN, start the create-PIN flow.
        PinType pinType = PinType.PIN_TYPE_NONE;

        boolean showBlank = false;
        if (helpParamBean.getType() == HelpParamBean.TYPE_FIRST_LOGIN) {
            pinType = PinType.PIN_TYPE_NONE;
            showBlank = false;
        } else if (helpParamBean.getType() == HelpParamBean.TYPE_RESET_PIN) {
            pinType = PinType.PIN_TYPE_NEW_PIN_VERIFY;
            showBlank = false;
        } else if (helpParamBean.getType() == HelpParamBean.TYPE_UPDATE_NUMBER) {
            pinType = PinType.PIN_TYPE_VERIFY;
            showBlank = true;
        } else if (helpParamBean.getType() == HelpParamBean.TYPE_UPDATE_EMAIL) {
            pinType = PinType.PIN_TYPE_UPDATE_EMAIL;
            showBlank = true;
        } else if (helpParamBean.getType() == HelpParamBean.TYPE_SEND_REPORT) {
            pinType = PinType.PIN_TYPE_SEND_REPORT;
            showBlank = true;

        } else if (helpParamBean.getType() == HelpParamBean.TYPE_DO_TRANSFER) {
            pinType = PinType.PIN_TYPE_DO_TRANSFER;
            showBlank = false;
        }


        vBlank.setVisibility(showBlank ? View.VISIBLE : View.GONE);



        otpbox.clear();

        // Any edit while an error state is shown switches back to the plain state, which hides the
        // error message; in every case the Continue button is then rechecked.
        otpbox.setOtpBoxListener(new OTPBox.OTPBoxListener() {
            @Override
            public void onNumbersChanges(String numbers) {
                if (currentType == PinType.PIN_TYPE_NEW_PIN_VERIFY_ERROR) {
                    setPinType(PinType.PIN_TYPE_NEW_PIN_VERIFY);
                }
                if (currentType == PinType.PIN_TYPE_NEXT_NO_MATCH) {
                    setPinType(PinType.PIN_TYPE_NEXT);
                }
                if (currentType == PinType.PIN_TYPE_NEW_PIN_NEXT_NO_MATCH) {
                    setPinType(PinType.PIN_TYPE_NEW_PIN_NEXT);
                }

                if (currentType == PinType.PIN_TYPE_UPDATE_EMAIL_ERROR) {
                    setPinType(PinType.PIN_TYPE_UPDATE_EMAIL);
                }

                if (currentType == PinType.PIN_TYPE_SEND_REPORT_ERROR) {
                    setPinType(PinType.PIN_TYPE_SEND_REPORT);
                }

                if (currentType == PinType.PIN_TYPE_VERIFY_ERROR) {
                    setPinType(PinType.PIN_TYPE_VERIFY);
                }


                if (currentType == PinType.PIN_TYPE_DO_TRANSFER_ERROR) {
                    setPinType(PinType.PIN_TYPE_DO_TRANSFER);
                }

                checkButton();
            }
        });


        // Called after the listener is attached so the initial state is rendered with the listener
        // in place.
        setPinType(pinType);
    }

    private void initView() {
        otpbox = findViewById(R.id.otpbox);
        tvPinTitle = findViewById(R.id.tvPinTitle);
        tvDecryption = findViewById(R.id.tvDecryption);
        btnResend = findViewById(R.id.btnResend);
        vBlank = findViewById(R.id.vBlank);

    }

    /**
     * Starts from error-style defaults (error line colour, Done label, error flag set, change-PIN
     * title) and lets each case override them. Only PIN_TYPE_NEXT_NO_MATCH and
     * PIN_TYPE_NEW_PIN_NEXT_NO_MATCH leave the error flag set on the box. Those states, and the
     * wrong-PIN states, keep the error colour for their message.
     */
    private void setPinType(PinType pinType) {
        // set title
        int title = 0;
        int decryptionID = 0;
        int decryptColorID = R.color.colorErrorLine;
        int btnTitle = R.string.STR_DONE;
        boolean error = true;
        int navigateTitle = R.string.STR_CHANGE_SECURITY_PIN;

        // Set before rendering so anything reading currentType after this call sees the new state.
        currentType = pinType;
        switch (pinType) {
            case PIN_TYPE_NONE:
                title = R.string.STR_CREATE_PIN_TIPS;
                decryptionID = R.string.STR_PIN_DESCRIPTION_TIPS;
                decryptColorID = R.color.colorSubText;
                btnTitle = R.string.STR_CONTINUE;
                error = false;
                navigateTitle = R.string.STR_CREATE_SECURITY_PIN;
                break;
            case PIN_TYPE_NEXT:
                title = R.string.STR_RE_CREATE_PIN_TIPS;
                decryptColorID = R.color.colorSubText;
                btnTitle = R.string.STR_DONE;
                error = false;
                navigateTitle = R.string.STR_CREATE_SECURITY_PIN;
                break;
            case PIN_TYPE_NEXT_NO_MATCH:
                title = R.string.STR_RE_CREATE_PIN_TIPS;
                decryptionID = R.string.STR_PINS_NOT_MATCH;
                btnTitle = R.string.STR_DONE;
                navigateTitle = R.string.STR_CREATE_SECURITY_PIN;
                break;
            case PIN_TYPE_NEW_PIN_VERIFY:
                title = R.string.STR_PLEASE_ENTER_EXISTING_PIN;
                decryptColorID = R.color.colorSubText;
                btnTitle = R.string.STR_CONTINUE;
                error = false;
                break;
            case PIN_TYPE_NEW_PIN_VERIFY_ERROR:
                title = R.string.STR_PLEASE_ENTER_EXISTING_PIN;
                decryptionID = R.string.STR_EXISTING_PIN_NOT_CORRECT;
                btnTitle = R.string.STR_CONTINUE;
                error = false;
                break;
            case PIN_TYPE_NEW_PIN:
                title = R.string.STR_PLEASE_ENTER_NEW_PIN;
                decryptColorID = R.color.colorSubText;
                btnTitle = R.string.STR_CONTINUE;
                error = false;
                break;
            case PIN_TYPE_NEW_PIN_NEXT:
                title = R.string.STR_PLEASE_CONFIRM_NEW_PIN;
                btnTitle = R.string.STR_SAVE;
                decryptColorID = R.color.colorSubText;
                error = false;
                break;
            case PIN_TYPE_NEW_PIN_NEXT_NO_MATCH:
                title = R.string.STR_PLEASE_CONFIRM_NEW_PIN;
                decryptionID = R.string.STR_PINS_NOT_MATCH;
                btnTitle = R.string.STR_SAVE;
                break;

            case PIN_TYPE_VERIFY:
            case PIN_TYPE_DO_TRANSFER:
            case PIN_TYPE_UPDATE_EMAIL:
            case PIN_TYPE_SEND_REPORT:
                title = R.string.STR_PLEASE_KEY_IN_PIN;
                decryptColorID = R.color.colorSubText;
                btnTitle = R.string.STR_CONTINUE;
                error = false;
                navigateTitle = R.string.STR_KEY_IN_PIN;
                break;

            case PIN_TYPE_DO_TRANSFER_ERROR:
            case PIN_TYPE_VERIFY_ERROR:

            case PIN_TYPE_UPDATE_EMAIL_ERROR:

            case PIN_TYPE_SEND_REPORT_ERROR:

                title = R.string.STR_PLEASE_KEY_IN_PIN;
                decryptionID = R.string.STR_EXISTING_PIN_NOT_CORRECT;
                btnTitle = R.string.STR_CONTINUE;
                error = false;
                navigateTitle = R.string.STR_KEY_IN_PIN;
                break;

            case PIN_TYPE_GET_PIN:
                title = R.string.STR_KEY_IN_PIN;
                decryptionID = R.string.STR_PLEASE_KEY_IN_PIN;
                decryptColorID = R.color.colorSubText;
                btnTitle = R.string.STR_CONTINUE;
                error = false;
                navigateTitle = R.string.STR_KEY_IN_PIN;
                break;
        }

        // Each state starts with an empty box, so a confirmation step never shows the previous
        // entry.
        otpbox.clear();
        if (!isSoftShowing()) {
            // Bring up the keyboard when it is hidden.
            handler.sendEmptyMessageDelayed(0, 100);
        }

        tvPinTitle.setText(title);

        // A zero id means no message. INVISIBLE rather than GONE keeps the layout from shifting.
        // For example, PIN_TYPE_NEXT hides the line, while PIN_TYPE_NEXT_NO_MATCH shows
        // STR_PINS_NOT_MATCH in the error colour.
        tvDecryption.setVisibility(decryptionID == 0 ? View.INVISIBLE : View.VISIBLE);
        if (decryptionID != 0) {
            tvDecryption.setText(decryptionID);
            tvDecryption.setTextColor(getResources().getColor(decryptColorID));
        }
        btnResend.setText(btnTitle);

        otpbox.setError(error);
        setTitle(navigateTitle);


        // The box was just cleared, so this disables the button until six digits are typed again.
        checkButton();
    }

    private void checkButton() {
        // Enabled only at exactly six digits; five or seven keep it disabled.
        btnResend.setEnabled(otpbox.getOTPNumbers().length() == 6);
    }

    /**
     * On OK the activity finishes and true is returned from onOK.
     */
    private void showChangePINSuccessfully() {
        PPDialog dialog = getWarring(R.string.STR_PIN_CODE_CHANGED, R.string.STR_YOUR_PIN_CODE_CHANGED_SUCCESSFULLY, new PPDialogManager.OnWarringListener() {
            @Override
            public boolean onOK() {
                finish();
                return true;
            }
        });
        dialog.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC);

        dialog.show();
    }


    @Override
    public void onClickLeftButton(View v) {
        // Back steps one stage within the create and change flows; first stages and all
        // verify-style states fall through to the base behaviour.
        if (currentType == PinType.PIN_TYPE_NEXT || currentType == PinType.PIN_TYPE_NEXT_NO_MATCH) {
            setPinType(PinType.PIN_TYPE_NONE);
        } else if (currentType == PinType.PIN_TYPE_NEW_PIN) {
            setPinType(PinType.PIN_TYPE_NEW_PIN_VERIFY);
        } else if (currentType == PinType.PIN_TYPE_NEW_PIN_NEXT || currentType == PinType.PIN_TYPE_NEW_PIN_NEXT_NO_MATCH) {
            setPinType(PinType.PIN_TYPE_NEW_PIN);
        } else {
            super.onClickLeftButton(v);
        }

    }

    // click next button.
    public void onClickContinue(View v) {
        // The same digits are read again in the NONE and NEW_PIN cases; newPin is also captured by
        // the callbacks below.
        String newPin = otpbox.getOTPNumbers();
        switch (currentType) {
            case PIN_TYPE_NONE:
                // First entry of the create flow; the next state asks for it again.
                pinCode = otpbox.getOTPNumbers();
                setPinType(PinType.PIN_TYPE_NEXT);
                break;
            case PIN_TYPE_NEXT:
                if (newPin.contentEquals(pinCode)) {
                    // The loading overlay is shown only when the helper returns true. If it
                    // returns false, nothing on this screen changes.
                    boolean result = LoginHelper.getInstance().confirmFirstLogin(helpParamBean.getUserID(), helpParamBean.getPassword(), pinCode, this, new NormalCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            hideLoading();

                            // On success MainActivity is started, but this activity is not
                            // finished here.
                            Intent intent = new Intent(PinActivity.this, MainActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String code, String msg) {
                            hideLoading();
                            showToast(msg);
                        }
                    });
                    if (result) {
                        showLoading();
                    }
                } else {
                    setPinType(PinType.PIN_TYPE_NEXT_NO_MATCH);
                }
                break;
            case PIN_TYPE_NEW_PIN_VERIFY:
            case PIN_TYPE_VERIFY:
                // Stored before the request so that, after success in the change flow, changePIN
                // receives the verified PIN.
                oldPinCode = newPin;
                boolean verifyResult = LoginHelper.getInstance().verifyPIN(this, newPin, new NormalCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        hideLoading();
                        // The shared case is split by currentType at callback time: plain
                        // verification returns RESULT_OK and closes, while the change flow moves
                        // on to entering the new PIN.
                        if (currentType == PinType.PIN_TYPE_VERIFY) {
                            PinActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            setPinType(PinType.PIN_TYPE_NEW_PIN);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        hideLoading();
                        oldPinCode = null;
                        if (currentType == PinType.PIN_TYPE_VERIFY) {
                            setPinType(PinType.PIN_TYPE_VERIFY_ERROR);

                        } else {
                            setPinType(PinType.PIN_TYPE_NEW_PIN_VERIFY_ERROR);
                        }

                    }
                });
                if (verifyResult) {
                    showLoading();
                }
                break;
            // The new PIN is kept in pinCode, overwriting any earlier entry, and the user is then
            // asked to confirm it.
            case PIN_TYPE_NEW_PIN:
                pinCode = otpbox.getOTPNumbers();
                setPinType(PinType.PIN_TYPE_NEW_PIN_NEXT);
                break;
            case PIN_TYPE_NEW_PIN_NEXT:
                if (newPin.contentEquals(pinCode)) {
                    // A failed change sends the user back to enter a new PIN; oldPinCode is kept,
                    // so no re-verification is needed.
                    boolean result = LoginHelper.getInstance().changePIN(this, oldPinCode, newPin, new NormalCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            hideLoading();
                            showChangePINSuccessfully();
                        }

                        @Override
                        public void onError(String code, String msg) {
                            hideLoading();
                            setPinType(PinType.PIN_TYPE_NEW_PIN);
                        }
                    });
                    if (result) {
                        showLoading();
                    }
                } else {
                    setPinType(PinType.PIN_TYPE_NEW_PIN_NEXT_NO_MATCH);
                }
                break;
            case PIN_TYPE_DO_TRANSFER:
                // On success the TransferResult is returned as JSON under "Result". Error code
                // "1021" keeps the user here in the wrong-PIN state. Any other error still
                // finishes with RESULT_OK, passing PIN, Code and Message so the caller can handle
                // it.
                boolean result = LoginHelper.getInstance().doTransfer(this, helpParamBean.getUserID(), newPin, new NormalCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        hideLoading();
                        TransferResult transferResult = (TransferResult) obj;
                        Intent intent = new Intent();
                        intent.putExtra("Result", new Gson().toJson(transferResult));
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        hideLoading();
                        if (code.equalsIgnoreCase("1021")) { // invalid PIN
                            setPinType(PinType.PIN_TYPE_DO_TRANSFER_ERROR);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("PIN", newPin);
                            intent.putExtra("Code", code);
                            intent.putExtra("Message", msg);
                            PinActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                if (result) {
                    showLoading();
                }
                break;
            // Same pattern as the transfer case. Success returns RESULT_OK with no data, "1021"
            // shows the wrong-PIN state, and other errors return PIN, Code and Message.
            case PIN_TYPE_UPDATE_EMAIL:
                boolean updateEmailResult = LoginHelper.getInstance().updateEmail(this, helpParamBean.getEmail(), newPin, new NormalCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        hideLoading();

                        PinActivity.this.setResult(RESULT_OK, null);
                        finish();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        hideLoading();
                        if (code.equalsIgnoreCase("1021")) { // invalid PIN
                            setPinType(PinType.PIN_TYPE_UPDATE_EMAIL_ERROR);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("PIN", newPin);
                            intent.putExtra("Code", code);
                            intent.putExtra("Message", msg);
                            PinActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                if (updateEmailResult) {
                    showLoading();
                }
                break;

            // Mirrors the update-email case, sending the email from helpParamBean with the typed
            // PIN.
            case PIN_TYPE_SEND_REPORT:
                boolean sendReportResult = LoginHelper.getInstance().requestSendReport(this, helpParamBean.getEmail(), newPin, new NormalCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        hideLoading();

                        PinActivity.this.setResult(RESULT_OK, null);
                        finish();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        hideLoading();
                        if (code.equalsIgnoreCase("1021")) { // invalid PIN
                            setPinType(PinType.PIN_TYPE_SEND_REPORT_ERROR);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("PIN", newPin);
                            intent.putExtra("Code", code);
                            intent.putExtra("Message", msg);
                            PinActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                if (sendReportResult) {
                    showLoading();
                }
                break;
            // No request is made; the caller receives the raw PIN and does the verification
            // itself.
            case PIN_TYPE_GET_PIN:
                Intent intent = new Intent();
                intent.putExtra("PIN", newPin);
                PinActivity.this.setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void setKeyboardEvent() {
        // Keeps softShowing in step with the keyboard so setPinType only requests the keyboard
        // when it is closed.
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        softShowing = isOpen;
                    }
                });
    }

    private boolean isSoftShowing() {

        return softShowing;
    }


}
