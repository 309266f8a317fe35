package com.app.vivopay.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.PasswordEditView;
import com.app.vivopay.R;
import com.google.gson.Gson;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;
import pp.library.Utils.Password;

/**
 * Collects a new password twice under Password's rules for the flow in the "LoginParam" extra:
 * first login (10) goes on to PinActivity with the password in the bean, forgotten password (13)
 * resets it with the verified OTP as reset code, change password (15) also asks for the current
 * one.
 */
public class SetPasswordActivity extends BasicActivity {
    private PasswordEditView currentPassword;
    private PasswordEditView newPassword;
    private PasswordEditView confirmPassword;
    private Button btnSave;

    private HelpParamBean helpParamBean;
    /**
     * The code VerifyActivity verified, sent by ResetPassword as its reset code.
     */
    private String otp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initView();

        helpParamBean = new Gson().fromJson(getIntent().getStringExtra("LoginParam"), HelpParamBean.class);
        if (helpParamBean == null) {
            finish();
            return;
        }
        otp = getIntent().getStringExtra("OTP");

        setTitle(isChangePassword() ? R.string.STR_CHANGE_PASSWORD : R.string.STR_SET_PASSWORD);
        // The current password is asked for only when changing it.
        currentPassword.setVisibility(isChangePassword() ? View.VISIBLE : View.GONE);
        currentPassword.setHint(R.string.STR_ENTER_CURRENT_PASSWORD);
        newPassword.setHint(R.string.STR_ENTER_NEW_PASSWORD);
        confirmPassword.setIcon(R.mipmap.ficon_null);
        confirmPassword.setHint(R.string.STR_CONFIRM_NEW_PASSWORD);
        btnSave.setText(isFirstLogin() ? R.string.STR_CONTINUE : R.string.STR_SAVE);

        currentPassword.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                checkButton();
            }
        });
        // Typing clears an error; it is shown again when the field loses focus or the keyboard
        // closes.
        newPassword.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                newPassword.setError(null);
                checkButton();
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkNewPassword();
                }
            }
        });
        confirmPassword.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                confirmPassword.setError(null);
                checkButton();
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkMatch();
                }
            }
        });

        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // Closing the keyboard keeps focus, so the focus-loss checks are repeated here.
                if (!isOpen) {
                    View view = getCurrentFocus();
                    if (view == newPassword.editText) {
                        checkNewPassword();
                    }
                    if (view == confirmPassword.editText) {
                        checkMatch();
                    }
                }
            }
        });

        checkButton();
    }

    private void initView() {
        currentPassword = findViewById(R.id.currentPassword);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        btnSave = findViewById(R.id.btnSave);
    }

    private boolean isFirstLogin() {
        return helpParamBean.getType() == HelpParamBean.TYPE_FIRST_LOGIN;
    }

    /**
     * Account settings opens this screen with type 15 to change the password.
     */
    private boolean isChangePassword() {
        return helpParamBean.getType() == HelpParamBean.TYPE_RESET_PASSWORD;
    }

    /**
     * An empty field shows no error.
     */
    private void checkNewPassword() {
        String error = null;
        if (newPassword.getPassword().length() > 0) {
            error = newPassword.getPasswordErrorString();
        }
        newPassword.setError(error);
    }

    private boolean isMatch() {
        return Password.match(newPassword.getPassword(), confirmPassword.getPassword());
    }

    private void checkMatch() {
        if (confirmPassword.getPassword().length() > 0 && !isMatch()) {
            confirmPassword.setError(R.string.STR_PASSWORDS_NOT_MATCH);
        } else {
            confirmPassword.setError(null);
        }
    }

    private void checkButton() {
        boolean enabled = newPassword.isValid() & confirmPassword.getPassword().length() > 0 & isMatch();
        if (isChangePassword()) {
            enabled = enabled & currentPassword.getPassword().length() > 0;
        }
        btnSave.setEnabled(enabled);
    }

    /**
     * After a reset the user logs in again with the new password, so the login screen is brought
     * back to the top; after a change this screen just closes.
     */
    private void showPasswordChangedSuccessfully() {
        getWarring(R.string.STR_PASSWORD_CHANGED, R.string.STR_PASSWORD_CHANGED_SUCCESSFULLY, new PPDialogManager.OnWarringListener() {
            @Override
            public boolean onOK() {
                if (!isChangePassword()) {
                    Intent intent = new Intent(SetPasswordActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                return true;
            }
        }).titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_SUCC).show();
    }

    public void onClickSave(View view) {
        String password = newPassword.getPassword();
        if (!newPassword.isValid()) {
            newPassword.setError(newPassword.getPasswordErrorString());
            return;
        }
        if (!isMatch()) {
            confirmPassword.setError(R.string.STR_PASSWORDS_NOT_MATCH);
            return;
        }

        // First login sends the password with the PIN, so PinActivity carries it on.
        if (isFirstLogin()) {
            helpParamBean.setPassword(password);
            Intent intent = new Intent(this, PinActivity.class);
            intent.putExtra("LoginParam", new Gson().toJson(helpParamBean));
            startActivity(intent);
            return;
        }

        NormalCallback callback = new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                showPasswordChangedSuccessfully();
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                showToast(message);
            }
        };
        boolean ret;
        if (isChangePassword()) {
            ret = LoginHelper.getInstance().changePassword(this, currentPassword.getPassword(), password, callback);
        } else {
            ret = LoginHelper.getInstance().resetPassword(this, helpParamBean.getUserID(), password, otp, callback);
        }
        if (ret) showLoading();
    }
}
