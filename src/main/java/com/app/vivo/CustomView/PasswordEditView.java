/*
 * An EditBar for password entry that masks input, shows bold text and hides the label and logo;
 * validity and error text come from the Password utility.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;

import com.app.vivopay.R;

import pp.library.Utils.Font;
import pp.library.Utils.Password;

public class PasswordEditView extends EditBar {

    public PasswordEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setHint(R.string.STR_ENTER_YOU_PASSWORD);
        hideLabelAndLogo(true);
        setIcon(R.mipmap.ficon_password);
        // Combining the password variation with TYPE_CLASS_TEXT makes the field mask characters as
        // they are typed.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        editText.setTypeface(Font.boldFont(getContext()));


    }

    public String getPassword(){
        return getEditString();
    }
    public void setPassword(String password){
        setEditString(password);
    }
    /**
     * Both checks read the field's current text, so their results agree only while the text is
     * unchanged.
     */
    public String getPasswordErrorString(){
        return Password.getError(getEditString());
    }
    public boolean isValid(){
        return Password.isValid(getEditString());
    }

}
