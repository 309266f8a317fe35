/*
 * SelectBar preset with the amount icon and the top-up amount string, which serves both as the
 * field hint and, through getPopupTitle, as the popup title.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.app.vivopay.R;

public class NoIconSelectBar extends SelectBar {

    public NoIconSelectBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setIcon(R.mipmap.ficon_amount);
        setHint(R.string.STR_SELECT_TOP_UP_AMOUNT);
    }

    @Override
    public int getPopupTitle(){
        return R.string.STR_SELECT_TOP_UP_AMOUNT;
    }

}
