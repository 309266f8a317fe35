/*
 * Name field built on EditBar: the constructor sets the name hint and icon, hides the label and
 * logo and capitalises each word; getName reads the trimmed text, and setName writes new text with
 * the cursor at its end.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;

import com.app.vivopay.R;

public class NameEditView extends EditBar {

    public NameEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setHint(R.string.STR_ENTER_YOUR_NAME);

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
