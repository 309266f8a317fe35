/*
 * LinearLayout whose height is always two fifths of its measured width.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FixedRollPagerView extends LinearLayout {

    public FixedRollPagerView(Context context) {
        super(context);
    }

    public FixedRollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();

        // Integer division rounds down: a width of 1080 gives 432, and a width of 1001 gives 400.
        setMeasuredDimension(width, width * 2/5);
    }
}
