/*
 * Login screen with two modes switched by the checkbox. Checked means first login: the password
 * field and forgot-password link are hidden, the privacy tips are shown, and only the user ID is
 * sent to LoginHelper.firstLogin. Unchecked sends the ID and password to LoginHelper.login. A
 * first-login success passes the returned number to VerifyActivity in a TYPE_FIRST_LOGIN
 * HelpParamBean, a normal success opens MainActivity, and errors show a toast. Edit listeners keep
 * the login button state and the password error in step, and permissions for SMS and phone state
 * are requested on creation.
 */
package com.app.vivopay.Login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.PasswordEditView;
import com.app.vivo.CustomView.UserIdEditView;
import com.app.vivo.WhiteThemeActivity;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.R;
import com.google.gson.Gson;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import pp.library.Activity.EasyPermission;
import pp.library.Networks.NormalCallback;
import pp.library.Utils.OnClick;

public class LoginActivity extends WhiteThemeActivity {
    private ConstraintLayout bgLoginSignup;
    private LinearLayout llFirstLogin;
    private TextView tvFirstLogin;
    private CheckBox checkBox;
    private UserIdEditView llNumber;
    private PasswordEditView llPassword;
    private TextView tvForgetPassword;
    private TextView tvPrivacyPolicyTips;
    private Button btnLogin;

    /**
     * Integer tags put on the inner EditTexts, so the keyboard listener can tell from
     * getCurrentFocus which field is focused.
     */
    private int PASSWORD_EDIT_VIEW = 123;
    private int USER_ID_EDIT_VIEW = 423;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        llNumber.editText.setTag(USER_ID_EDIT_VIEW);
        llNumber.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                checkLoginButton();
            }
        });

        //密码输入监听
        llPassword.editText.setTag(PASSWORD_EDIT_VIEW);
        llPassword.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                // Passing true clears the error while typing, so the error is shown only when the
                // field loses focus or the keyboard closes.
                checkPassword(true);
                checkLoginButton();
            }

            @Override
            public void onFocusChange(View v,boolean hasFocus) {
                if (!hasFocus){
                    checkPassword(false);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                setFirstLogIn(isChecked);
             }
        });
        // setChecked(false) on an unchecked box fires no listener, so setFirstLogIn is not called
        // for an existing user. For FirstTime, performClick toggles the box to checked and runs
        // setFirstLogIn(true).
        checkBox.setChecked(false);
        if (getIntent().getBooleanExtra("FirstTime",false)){
            checkBox.performClick();
        }
        checkLoginButton();
        setKeyboardEvent();
        requestPermission();
    }

    private void initView(){
        bgLoginSignup = findViewById(R.id.bgLoginSignup);
        llFirstLogin = findViewById(R.id.llFirstLogin);
        tvFirstLogin = findViewById(R.id.tvFirstLogin);
        checkBox = findViewById(R.id.checkBox);
        llNumber = findViewById(R.id.llNumber);
        llPassword = findViewById(R.id.llPassword);
        tvForgetPassword = findViewById(R.id.tvForgetPassword);
        tvPrivacyPolicyTips = findViewById(R.id.tvPrivacyPolicyTips);
        btnLogin = findViewById(R.id.btnLogin);
    }

    private void requestPermission(){
        // Asks for SMS read, SMS receive and phone-state permissions; the success callback only
        // writes a log line.
        EasyPermission permission = new EasyPermission(this);
        permission.requestPermissions(new EasyPermission.OnPermissionResult() {
            @Override
            public void onSuccess() {
                Log.d("Test","TEST");
            }
        },true, Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_PHONE_STATE);
    }
        private void setKeyboardEvent(){
        //监听键盘
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (!isOpen){//关闭的时机检测密码
                            View view = getCurrentFocus();
                            // The null check guards the unboxing cast. Only the password field
                            // carries PASSWORD_EDIT_VIEW, so only that field is checked when the
                            // keyboard closes.
                            if (view != null && view.getTag() != null && ((int)view.getTag()) == PASSWORD_EDIT_VIEW)
                                checkPassword(false);
                        }
                    }
                });
    }

    private void checkPassword(boolean change){
        // An empty password never shows an error, because it forces change to true. Otherwise,
        // true clears the error and false shows getPasswordErrorString, for example when leaving
        // the field after typing an invalid value.
        if (llPassword.getPassword().length() == 0){
            change = true;
        }

        if (change){
            llPassword.setError(null);
        }else {
            llPassword.setError(llPassword.getPasswordErrorString());
        }
    }
    public void goVerificationScreen(String userId,String number){
       HelpParamBean hb = new HelpParamBean(HelpParamBean.TYPE_FIRST_LOGIN);
       hb.setUserID(userId);
       hb.setNumber(number);
       Intent intent = new Intent(this,VerifyActivity.class);
       intent.putExtra("LoginParam",new Gson().toJson(hb));
       startActivity(intent);
    }

    private void setFirstLogIn(boolean isFirstLogin){
        // Changes visibility only: a password typed before switching stays in the field but is not
        // sent, because onClickLogin uses it only in normal mode.
        tvForgetPassword.setVisibility(isFirstLogin?View.GONE:View.VISIBLE);
        llPassword.setVisibility(isFirstLogin?View.GONE:View.VISIBLE);
        tvPrivacyPolicyTips.setVisibility(isFirstLogin?View.VISIBLE:View.GONE);
        checkLoginButton();
    }

    private void checkLoginButton(){
        // A non-empty user ID is always required, and the password must also pass isValid in
        // normal mode only. Example: with the ID filled, the password empty and the box unchecked,
        // the button is disabled; checking the box enables it.
        boolean enabled = llNumber.getEditString().length() > 0;
        if (!checkBox.isChecked()){
            enabled = enabled&llPassword.isValid();
        }
        btnLogin.setEnabled(enabled);
    }

    public void onClickLogin(View view){
        // Ignores taps that OnClick.isFastDoubleClick flags, so a double tap does not send a
        // duplicate request.
        if (OnClick.isFastDoubleClick()){
            return;
        }

        final String userId = llNumber.getEditString();
        final String password = llPassword.getEditString();
        boolean ret;
        if (checkBox.isChecked()){
            ret = LoginHelper.getInstance().firstLogin(userId, this, new NormalCallback() {
                @Override
                public void onSuccess(Object obj) {
                    hideLoading();
                    // The firstLogin result is cast to String and passed on as the number for
                    // verification.
                    String number = (String)obj;
                    goVerificationScreen(userId,number);
                }

                @Override
                public void onError(String code,final String message) {
                    hideLoading();
                    showToast(message);
                }
            });
        }else {
            ret = LoginHelper.getInstance().login(this, userId, password, new NormalCallback() {
                @Override
                public void onSuccess(Object obj) {
                    hideLoading();
                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                }

                @Override
                public void onError(String code,final String message) {
                    hideLoading();
                    showToast(message);
                }
            });
        }
        // showLoading runs only when the helper returns true, and each callback calls hideLoading.
        if (ret) showLoading();
    }

    public void onClickForgetPassword(View view){
        if (OnClick.isFastDoubleClick()){
            return;
        }
        // The forgot-password screen starts without extras; the user enters the ID and number
        // there.
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    @Override
    public boolean isFirstScreen() {
        return true;
    }
}
