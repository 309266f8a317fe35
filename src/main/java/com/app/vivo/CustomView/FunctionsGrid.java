/*
 * Grid view that sets its own height to exactly two rows of square cells, whatever height the
 * parent offers.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FunctionsGrid extends GridView {
    public FunctionsGrid(Context context) {
        super(context);
    }

    public FunctionsGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionsGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured first so that getMeasuredWidth holds the final width used below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // height of two rows of square cells plus the spacing between them
        int height = (getMeasuredWidth() - getHorizontalSpacing() * (getNumColumns()-1))/getNumColumns() * 2 + getVerticalSpacing();

        // Example: a width of 1000, 4 columns and 20px spacing each way give (1000 - 60) / 4 = 235
        // per cell, then 235 * 2 + 20 = 490.
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
