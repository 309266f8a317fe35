/*
 * An EditBar for entering a login ID, with label and logo hidden and an input filter that admits
 * only ASCII letters and digits; getName and setName are aliases for the parent's text accessors.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import com.app.vivopay.R;

public class UserIdEditView extends EditBar {

    public UserIdEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setHint(R.string.STR_ENTER_LOG_IN_ID);
        hideLabelAndLogo(true);
        setIcon(R.mipmap.ficon_name);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // The filter checks the whole source text, not just the start to end range, and either
        // accepts it or drops it.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                 // An empty source is passed through unchanged.
                 if (source.equals("")) {
                     return source;
                 }

                 // The pattern must match the entire inserted text, so typing "a" or pasting
                 // "ab12" is kept.
                 if (source.toString().matches("[a-zA-Z0-9]+")) {
                     return source;
                 }

                 // Returning an empty string drops the whole insertion, so pasting "ab-1" inserts
                 // nothing at all.
                 return "";
            }
        }});
    }

    public String getName() {
        return getEditString();
    }

    public void setName(String name) {
        setEditString(name);
    }
}
