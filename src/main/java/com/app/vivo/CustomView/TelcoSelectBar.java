/*
 * Sets up a SelectBar for picking a telco: the constructor gives it the telco icon and hint, and
 * the popup title is the same telco string. The other two overrides only defer to the parent.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.app.vivo.BasicActivity;
import com.app.vivopay.R;

public class TelcoSelectBar extends SelectBar {

    public TelcoSelectBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setIcon(R.mipmap.ficon_telco);
        setHint(R.string.STR_TELCO);
    }

    @Override
    public BasicActivity getActivity() {
        return super.getActivity();
    }

    @Override
    public void setEditString(String editString) {
        super.setEditString(editString);
    }

    /**
     * The popup title is supplied by overriding this method, so it always matches the hint text.
     */
    @Override
    public int getPopupTitle() {
        return R.string.STR_TELCO;
    }
}
