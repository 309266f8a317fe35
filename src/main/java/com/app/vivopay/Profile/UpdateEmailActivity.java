/*
 * Lets the user enter a new email address twice and submit it once a six-character PIN is
 * available. Both fields are checked when they lose focus or when the keyboard closes. The Update
 * button is enabled only while the first field is non-empty and both fields match. Without a PIN,
 * onClickUpdate opens PinActivity with the new address; its result either reports completion or
 * hands back a PIN, stored in currentPIN so the next press calls updateEmail. Success shows a
 * dialog whose OK closes the screen.
 */
package com.app.vivopay.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.EmailEditView;
import com.app.vivopay.Login.HelpParamBean;
import com.app.vivopay.Login.LoginHelper;
import com.app.vivopay.Login.PinActivity;
import com.app.vivopay.R;
import com.google.gson.Gson;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class UpdateEmailActivity extends BasicActivity {

    // Views
    private TextView tvTips;
    private EmailEditView newEmail;
    private EmailEditView confirmEmail;
    private Button btnUpdate;

    /**
     * PIN returned by PinActivity; it is kept for the activity's lifetime and used only when it is
     * exactly six characters long.
     */
    private String currentPIN;

    final private int REQUEST_GET_PIN_CODE = 45;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_email);
        setTitle(R.string.STR_UPDATE_EMAIL_ADDRESS);

        initView();

        newEmail.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                checkButtonState();
            }

            @Override
            public void onFocusChange(View view, boolean isFoucs) {
                if (!isFoucs) {
                    checkNewAddress();
                }
            }
        });

        confirmEmail.setIcon(R.mipmap.ficon_null);
        confirmEmail.setHint(R.string.STR_CONFIRM_EMAIL);
        confirmEmail.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                checkButtonState();
            }

            @Override
            public void onFocusChange(View view, boolean isFoucs) {
                if (!isFoucs) {
                    checkMatch();
                }
            }
        });

        setKeyboardEvent();
        checkButtonState();
    }


    /**
     * Exact, case-sensitive comparison. Two empty fields count as a match, which is why callers
     * also check length.
     */
    private boolean isMatch() {
        String newEmailString = newEmail.getEmail();
        String confirmEmailString = confirmEmail.getEmail();
        return confirmEmailString.contentEquals(newEmailString);
    }

    private void checkMatch() {
        // No error is shown while the confirm field is empty, so the message appears only after
        // something has been typed.
        if (confirmEmail.getEmail().length() > 0 && !isMatch()) {
            confirmEmail.setError(R.string.STR_EMAIL_NOT_MATCH);
        } else {
            confirmEmail.setError(null);
        }
    }

    private void checkButtonState() {
        boolean enabled = newEmail.getEmail().length() > 0 & isMatch();
        btnUpdate.setEnabled(enabled);
    }

    private void setKeyboardEvent() {
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Closing the keyboard does not move focus, so the field that still has focus is
                // checked as if it had lost focus.
                if (!isOpen) {
                    View view = getCurrentFocus();
                    if (view == confirmEmail.editText) {
                        checkMatch();
                    }
                    if (view == newEmail.editText) {
                        checkNewAddress();
                    }
                }
            }
        });
    }

    private void checkNewAddress() {
        // Format errors are flagged only for a non-empty address, so clearing the field removes
        // the error.
        if (newEmail.getEmail().length() > 0 && !newEmail.isValid()) {
            newEmail.setError(R.string.STR_EMAIL_CONSISTS);
        } else {
            newEmail.setError(null);
        }
    }

    private void initView() {
        tvTips = findViewById(R.id.tvTips);
        newEmail = findViewById(R.id.newEmail);
        confirmEmail = findViewById(R.id.confirmEmail);
        btnUpdate = findViewById(R.id.btnUpdate);
    }

    private void showUpdateEmailSuccessfully() {
        getWarring(getString(R.string.STR_EMAIL_UPDATED), getString(R.string.STR_EMAIL_UPDATED_SUCCESSFULLY), new PPDialogManager.OnWarringListener() {
            @Override
            public boolean onOK() {
                finish();
                return true;
            }
        }).titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GET_PIN_CODE) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK with no data is treated as the update having completed. With data,
                // the returned PIN is kept and the message is only toasted, so the user must press
                // Update again.
                if (data == null) {
                    showUpdateEmailSuccessfully();
                } else {
                    currentPIN = data.getStringExtra("PIN");
                    String code = data.getStringExtra("Code");
                    String message = data.getStringExtra("Message");

                    showToast(message);
                }
            }
        }
    }

    public void onClickUpdate(View v) {
        // The address format is checked again here because the button state does not check it.
        if (!newEmail.isValid()) {
            showToast(R.string.STR_EMAIL_CONSISTS);
            return;
        }
        String newEmailString = newEmail.getEmail();
        if (!newEmailString.contentEquals(confirmEmail.getEmail())) {
            showToast(R.string.STR_EMAIL_NOT_MATCH);
            return;
        }

        // With a stored six-character PIN the update is sent directly, and the loading indicator
        // is shown only if the request was started.
        if (currentPIN != null && currentPIN.length() == 6) {
            if (LoginHelper.getInstance().updateEmail(this, newEmail.getEmail(), currentPIN, new NormalCallback() {
                @Override
                public void onSuccess(Object result) {
                    hideLoading();
                    showUpdateEmailSuccessfully();
                }

                @Override
                public void onError(String code, String message) {
                    hideLoading();
                    showToast(message);
                }
            })) {
                showLoading();
            }
        } else {
            // Otherwise PinActivity is asked for a PIN and gets the new address inside the
            // Gson-encoded LoginParam; its answer arrives in onActivityResult.
            Intent intent = new Intent(this, PinActivity.class);
            HelpParamBean loginBean = new HelpParamBean(HelpParamBean.TYPE_UPDATE_EMAIL);
            loginBean.setEmail(newEmailString);
            intent.putExtra("LoginParam", new Gson().toJson(loginBean));
            startActivityForResult(intent, REQUEST_GET_PIN_CODE);
        }
    }

    public void onClickBackground(View view) {
        // Tapping outside the fields hides the keyboard, which can also let the keyboard listener
        // check the focused field.
        hideKeyboard();
    }
}
