/*
 * Email field built on EditBar with an email keyboard, icon and hint. getEmail returns the trimmed
 * text, and isValid passes it to Email.isEmailValid, so validity is checked only when asked, not
 * while typing.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;

import com.app.vivopay.R;

import pp.library.Utils.Email;

public class EmailEditView extends EditBar {

    public EmailEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setHint(R.string.STR_ENTER_EMAIL);

        hideLabelAndLogo(true);

        setIcon(R.mipmap.ficon_email);

        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public String getEmail(){
        return getEditString().trim();
    }

    public void setEmail(String email){
        setEditString(email);
    }

    public boolean isValid(){
        return Email.isEmailValid(getEmail());
    }

}
