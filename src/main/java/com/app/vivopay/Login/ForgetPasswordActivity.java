/*
 * Collects a user ID and a mobile number for password recovery. Continue stays enabled only while
 * both are non-empty, and the number is checked when its field loses focus or the keyboard closes.
 * Continue checks the number again and calls LoginHelper.forgetPassword. On success it opens
 * VerifyActivity with a TYPE_FORGOT_PASSWORD HelpParamBean serialized as JSON under "LoginParam";
 * on error it shows the message as a toast.
 */
package com.app.vivopay.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.vivo.BasicActivity;
import com.app.vivo.CustomView.EditBar;
import com.app.vivo.CustomView.PhoneEditView;
import com.app.vivo.CustomView.UserIdEditView;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.R;
import com.google.gson.Gson;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import pp.library.Networks.NormalCallback;

public class ForgetPasswordActivity extends BasicActivity {
    private UserIdEditView userIdEdit;
    private PhoneEditView phoneEdit;
    private Button btnContinue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle(R.string.STR_FORGOT_PASSWORD);
        // initView must run first, because the listener setup below dereferences the fields it
        // fills.
        initView();
        userIdEdit.setEditBarInterface(new EditBar.EditBarInterface() {
            @Override
            public void onEditViewChanged(EditText editText) {
                checkButton();
            }

            @Override
            public void onClickLogo() {

            }

            @Override
            public void onClickDetails() {

            }

            @Override
            public void onClickLabel() {

            }
        });
        phoneEdit.setHint(R.string.STR_ENTER_MOBILE_NUMBER);
        // Tagging the inner EditText with its PhoneEditView lets the keyboard listener recognise
        // it by identity from getCurrentFocus.
        phoneEdit.editText.setTag(phoneEdit);
        phoneEdit.setCountryCode(AppRepository.currentIMSICountry(this));
        phoneEdit.setPhoneEditInterface(new PhoneEditView.PhoneEditInterface() {
            @Override
            public BasicActivity getActivity() {
                 return ForgetPasswordActivity.this;
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                super.onFocusChange(v, hasFocus);
                if (!hasFocus){
                    checkPhoneError();
                }
            }

            @Override
            public void onEditViewChanged(EditText editText) {
                checkButton();
                // Clears any shown error as soon as the number is edited; the error reappears only
                // on the next check.
                phoneEdit.setError(null);
            }
        });
        checkButton();
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        // Runs the same check as focus loss, but only when the focused view is the
                        // phone field.
                        if (!isOpen){
                            View view = getCurrentFocus();
                            if (view != null && view.getTag() == phoneEdit)
                                checkPhoneError();
                        }
                    }
                });
    }

    private void checkPhoneError(){
        // checkNumberValid returns 0 for a valid number and otherwise a string resource id;
        // passing a null error clears the field's message.
        int error = phoneEdit.checkNumberValid();
        String err = null;
        if (error != 0)
            err = getString(error);
        phoneEdit.setError(err);
    }

    private void initView(){
        userIdEdit = findViewById(R.id.userIdEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        btnContinue = findViewById(R.id.btnContinue);
    }

    private void checkButton(){
        // The non-short-circuit & evaluates both lengths, and either empty field disables
        // Continue.
        boolean enable = userIdEdit.getEditString().length() > 0 & phoneEdit.getMobileNumber().length() > 0;
        btnContinue.setEnabled(enable);
    }

    private void goToVerify(){
        HelpParamBean hb = new HelpParamBean(HelpParamBean.TYPE_FORGOT_PASSWORD);
        hb.setNumber(phoneEdit.getWholeNumber());
        hb.setCountry(phoneEdit.getCountry().code);
        // The country is stored as the selected country's code, and the number as the whole number
        // from the phone view.
        hb.setUserID(userIdEdit.getName());
        Intent intent = new Intent(ForgetPasswordActivity.this, VerifyActivity.class);
        intent.putExtra("LoginParam",new Gson().toJson(hb));
        startActivity(intent);
    }

    public void onClickContinue(View view){
        final String userid = userIdEdit.getEditString();
        final String mobileNumber = phoneEdit.getWholeNumber();

        // Stops before any request when the number is invalid and shows the reason on the field.
        if (phoneEdit.checkNumberValid() != 0){
            checkPhoneError();
            return;
        }

        boolean ret = LoginHelper.getInstance().forgetPassword(this, userid, mobileNumber, new NormalCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                goToVerify();
            }

            @Override
            public void onError(String code,final String message) {
                hideLoading();
                showToast(message);
            }
        });
        // The spinner is shown only when forgetPassword returns true. Both callbacks hide it, so a
        // false return leaves nothing to hide.
        if (ret) showLoading();
    }
}
