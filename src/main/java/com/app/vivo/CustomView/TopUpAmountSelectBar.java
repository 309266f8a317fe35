/*
 * Sets up a SelectBar for picking a top-up amount with an amount icon, and uses one string for
 * both the hint and the popup title.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.app.vivopay.R;

public class TopUpAmountSelectBar extends SelectBar {

    public TopUpAmountSelectBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setIcon(R.mipmap.ficon_amount);
        setHint(R.string.STR_SELECT_TOP_UP_AMOUNT);
        // The title is passed to the parent's setter here rather than returned from an overridden
        // getPopupTitle.
        setPopupTitleRes(R.string.STR_SELECT_TOP_UP_AMOUNT);
    }
}
