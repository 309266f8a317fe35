/*
 * A SelectBar preset for choosing a service: the constructor sets its icon, and uses the same
 * string for both the hint and the popup title.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.app.vivopay.R;

public class OperatorSelectBar extends SelectBar {


    public OperatorSelectBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setIcon(R.mipmap.ficon_services);
        setHint(R.string.STR_SELECT_SERVICE);
        setPopupTitleRes(R.string.STR_SELECT_SERVICE);
    }
}
