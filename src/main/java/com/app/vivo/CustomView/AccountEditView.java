/*
 * Single-line text field for an account number, built on EditBar: the constructor sets its hint
 * and icon, hides the label and logo and capitalises each word, while getName and setName read the
 * trimmed text and write new text.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;

import com.app.vivopay.R;

public class AccountEditView extends EditBar {

    public AccountEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setHint(R.string.STR_FILL_IN_ACCOUNT_NUMBER);

        hideLabelAndLogo(true);

        setIcon(R.mipmap.ficon_name);

        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS|InputType.TYPE_CLASS_TEXT);
    }


    public String getName(){
        return getEditString();
    }

    public void setName(String name){
        setEditString(name);
    }

}
