// Stand-in for PatternLockView (com.andrognito.patternlockview), not served by any registry: draws the 3x3 grid of dots a pattern is made of.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PatternLockView extends View {
    private static final int SIZE = 3;

    /** One dot of the grid. */
    public static class Dot {
        private final int row;
        private final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    /**
     * Only the grey dots are drawn here, and the view ignores touch, unlike the library's view,
     * which draws the pattern the user traces across the dots.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
        float radius = Math.min(cellWidth, cellHeight) / 8;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                canvas.drawCircle(getPaddingLeft() + cellWidth * (column + 0.5f), getPaddingTop() + cellHeight * (row + 0.5f), radius, paint);
            }
        }
    }
}
