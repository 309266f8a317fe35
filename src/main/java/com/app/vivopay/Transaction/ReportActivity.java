/*
 * Collects the email address a transaction report should be sent to, then hands it to the PIN
 * screen, which performs the send. On each resume the user's referral record is loaded once and
 * cached in userReferral. If the record has an email, that address is shown read-only; otherwise
 * the two-field entry section appears. Both EmailEditView fields follow the same rules: each edit
 * re-runs checkButtonState, while losing focus or hiding the keyboard runs the field's error
 * check. Tapping send re-validates and launches PinActivity for a result, then shows either a
 * success dialog that closes this screen or a translated error dialog.
 */
package com.app.vivopay.Transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.EmailEditView;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.UserReferral;
import com.app.vivopay.Login.HelpParamBean;
import com.app.vivopay.Login.PinActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;
import com.google.gson.Gson;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import pp.library.Activity.EasyResultActivity;
import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;
import pp.library.Utils.Email;

public class ReportActivity extends BasicActivity {
    private UserReferral userReferral;
    private TextView tvTips1, tvTips2, tvEmailLabel, tvEmail, tvTips3;
    private EmailEditView etConfirmEmail, etEmail;
    private Button btnSendReport;
    private ConstraintLayout vCurrentEmail;
    private LinearLayout vInputEmail;
    /**
     * Request code used when onClickSendReport launches the PIN screen.
     */
    private int REQUEST_GET_PIN_CODE = 888;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitle(R.string.STR_REPORT);
        initView();

        // Both sections stay hidden until the referral lookup decides which one applies; INVISIBLE
        // rather than GONE keeps their layout space reserved.
        vCurrentEmail.setVisibility(View.INVISIBLE);
        vInputEmail.setVisibility(View.INVISIBLE);

        // The support contact number from AppRepository is substituted into the tip's format
        // string.
        tvTips2.setText(String.format(getString(R.string.STR_REPORT_TIPS2), AppRepository.getContactNumber()));

        // Created but never attached to any view
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkButtonState();
            }
        };

        // The icon and hint are removed and the input is centred; etEmail gets the same set-up
        // below.
        etConfirmEmail.setIcon(0);
        etConfirmEmail.setHint(null);
        etConfirmEmail.editText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Every edit re-evaluates the send button, but the mismatch error only appears once the
        // field loses focus, so the user is not flagged while still typing.
        etConfirmEmail.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                checkButtonState();
            }

            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    checkMatch();
                }
            }
        });

        etEmail.setIcon(0);
        etEmail.setHint(null);
        etEmail.editText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Same pattern for the new address: the button tracks each edit, while the format error
        // waits for focus loss.
        etEmail.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                checkButtonState();
            }

            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    checkNewAddress();
                }
            }
        });

        // The button starts disabled; updateReferralCode recomputes it once it knows which section
        // is showing.
        btnSendReport.setEnabled(false);
        setKeyboardEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but after the first successful lookup the cached userReferral is
        // reused and no request is sent.
        getReferralCode();
    }

    private void initView() {
        tvTips1 = findViewById(R.id.tvTips1);
        tvTips2 = findViewById(R.id.tvTips2);
        btnSendReport = findViewById(R.id.btnSendReport);
        vInputEmail = findViewById(R.id.vInputEmail);
        tvTips3 = findViewById(R.id.tvTips3);
        etEmail = findViewById(R.id.etEmail);
        etConfirmEmail = findViewById(R.id.etConfirmEmail);
        vCurrentEmail = findViewById(R.id.vCurrentEmail);
        tvEmailLabel = findViewById(R.id.tvEmailLabel);
        tvEmail = findViewById(R.id.tvEmail);
    }

    /**
     * An empty field clears the error instead of flagging it, so only a non-empty but invalid
     * address shows STR_EMAIL_CONSISTS.
     */
    private void checkNewAddress() {
        if (etEmail.getEmail().length() > 0) {
            if (!etEmail.isValid()) {
                etEmail.setError(R.string.STR_EMAIL_CONSISTS);
                return;
            }
        }
        etEmail.setError(null);
    }

    private void setKeyboardEvent() {
        // Closing the keyboard does not move focus, so the focus-loss listeners above would not
        // fire; this runs the same check for whichever email field still has focus.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean b) {
                if (!b) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus == etConfirmEmail.editText) {
                        checkMatch();
                    }
                    if (currentFocus == etEmail.editText) {
                        checkNewAddress();
                    }
                }
            }
        });
    }

    private boolean isMatch() {
        String email = etEmail.getEmail();
        String confirmedMail = etConfirmEmail.getEmail();
        return confirmedMail.contentEquals(email);
    }

    /**
     * As in checkNewAddress, an empty confirmation clears the error; the mismatch message appears
     * only once something has been typed.
     */
    private void checkMatch() {
        if (etConfirmEmail.getEmail().length() > 0) {
            if (!isMatch()) {
                etConfirmEmail.setError(R.string.STR_EMAIL_NOT_MATCH);
                return;
            }
        }
        etConfirmEmail.setError(null);
    }

    private void checkButtonState() {
        boolean enabled = true;
        if(vInputEmail.getVisibility() == View.VISIBLE) {
            if(etEmail.getEmail().length() > 0) {
                enabled = true;
            } else {
                enabled = false;
            }

            enabled &= isMatch();
        }

        btnSendReport.setEnabled(enabled);
    }

    /**
     * A null record, or a null or empty email, selects entry mode. Exactly one of the two sections
     * ends up visible, and the button state is recomputed because it depends on that choice.
     */
    private void updateReferralCode(UserReferral userReferral) {
        String email = null;
        if (userReferral != null) {
            email = userReferral.getEmail();
        }

        boolean isVisible = false;
        if (email != null && email.length() > 0) {
            tvEmail.setText(email);
            isVisible = true;
        }
        vCurrentEmail.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        vInputEmail.setVisibility(!isVisible ? View.VISIBLE : View.INVISIBLE);
        checkButtonState();
    }

    private void getReferralCode() {
        if (userReferral != null) {
            updateReferralCode(userReferral);
            return;
        }

        // The network call returns whether it will answer asynchronously; the spinner is shown
        // only in that case, and both callbacks hide it.
        Network network = Network.getInstance();
        boolean needLoading = network.getReferralCode(this, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                userReferral = (UserReferral) object;
                updateReferralCode(userReferral);
            }

            @Override
            public void onError(String code, String message) {
                // Without a referral record the screen cannot choose a mode, so the error is shown
                // as a toast and the activity closes.
                hideLoading();
                showToast(message);
                finish();
            }
        });

        if (needLoading) {
            showLoading();
        }
    }

    /**
     * The dialog's OK handler finishes this activity once the user acknowledges the sent report.
     */
    private void showUpdateEmailSuccessfully(String email) {
        String message = String.format(getString(R.string.STR_REPORT_SEND_FORMAT), email);
        getWarring(getString(R.string.STR_REPORT_SEND),
                message,
                new PPDialogManager.OnWarringListener() {
                    @Override
                    public boolean onOK() {
                        finish();
                        return true;
                    }
                }).titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC).show();
    }

    /**
     * The target is the displayed current email, unless entry mode is active, in which case it
     * comes from etEmail. It must pass Email.isEmailValid and, in entry mode, equal the
     * confirmation; any failure shows the field error and stops. The address is then serialised to
     * JSON inside a HelpParamBean of type TYPE_SEND_REPORT and passed under the "LoginParam"
     * extra.
     */
    public void onClickSendReport(View view) {
        String email = tvEmail.getText().toString();
        String confirmEmail = etConfirmEmail.getEmail();
        if(vInputEmail.getVisibility() == View.VISIBLE) {
            email = etEmail.getEmail();
        }

        if(!Email.isEmailValid(email)) {
            checkNewAddress();
            return;
        }

        if(vInputEmail.getVisibility() == View.VISIBLE) {
            email =  etEmail.getEmail();
            if(!confirmEmail.contentEquals(email)) {
                checkMatch();
                return;
            }
        }

        Intent intent = new Intent(this, PinActivity.class);
        HelpParamBean helpParamBean = new HelpParamBean(HelpParamBean.TYPE_SEND_REPORT);
        helpParamBean.setEmail(email);
        intent.putExtra("LoginParam", new Gson().toJson(helpParamBean));
        // An effectively final copy is needed because the anonymous result callback captures it.
        String finalEmail = email;
        startActivityForResult(intent, REQUEST_GET_PIN_CODE, new EasyResultActivity.OnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                // RESULT_OK with no data means the report was sent, while data carrying "Code" and
                // "Message" means it failed. Any other result code is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        showUpdateEmailSuccessfully(finalEmail);
                        return;
                    }
                    String code = data.getStringExtra("Code");
                    String message = data.getStringExtra("Message");

                    showError(code, message);
                }
            }
        });
    }

    void showError(String code, String message) {
        // ResponseTranslate turns the server code and message into the text shown; dismissing this
        // dialog leaves the screen open so the user can retry.
        String msg = ResponseTranslate.translate(code, message);
        PPDialog warring = getWarring(getString(R.string.STR_UNSUCCESSFUL),msg,  new PPDialogManager.OnWarringListener() {
            @Override
            public boolean onOK() {
                return true;
            }
        });
        warring.button(R.string.STR_OK, -1);
        warring.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        warring.show();
    }

    /**
     * Tapping outside the fields hides the keyboard, which also lets the keyboard listener run the
     * pending field check.
     */
    public void onClickBackground(View view) {
        hideKeyboard();
    }
}
