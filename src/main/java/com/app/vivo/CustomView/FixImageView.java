/*
 * Image view whose height is locked to its width at an 855:540 ratio, whatever height the layout
 * asks for.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FixImageView extends android.support.v7.widget.AppCompatImageView {
    public FixImageView(Context context) {
        super(context);
    }

    public FixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Integer arithmetic rounds down: a width of 1080 gives 1080 * 540 / 855 = 682.
        setMeasuredDimension(width, width * 540 / 855);
    }
}
