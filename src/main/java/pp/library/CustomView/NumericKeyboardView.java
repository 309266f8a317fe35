/*
 * Draws a 3×4 numeric keypad of rounded keys with digits, an optional dot and a backspace bitmap,
 * and reports taps to an OnNumberClickListener. Layout is computed lazily on the first onDraw from
 * the view's measured size, so no geometry exists before the first draw. A touch-down hit-tests
 * the point in handleDown, which stores the key label, its rectangle and its text position in
 * shared fields and sets type to 0. onDraw then repaints that key on top of the full keyboard. A
 * touch-up sets type to 1, notifies the listener with the digit or a delete, then clears the
 * shared state through setDefault.
 */
package pp.library.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pp.library.R;
import pp.library.Utils.Font;

public class NumericKeyboardView extends View {
    private Paint mPaint;
    /**
     * Corner radius used for every key rectangle and for the pressed-key overlay.
     */
    private static float radius = 10f;
    /**
     * Spacing in pixels around and between keys; every hit-test bound and key rectangle is built
     * from multiples of it. These layout values are static, so all instances share them.
     */
    private static float DEFAULT_GAP = 10;//图标之间的间隔.
    private float mWidth;
    private float mHeight;
    private float mRectWidth;
    private float mRectHeight;
    private static int NUMBER_COL = 3;
    private static int NUMBER_ROW = 4;
    private boolean isInit = false;
    /**
     * Left baseline x of the label text for each column and baseline y for each row, filled by
     * initData.
     */
    private float[] xs = new float[NUMBER_COL];
    private float[] ys = new float[NUMBER_ROW];
    private float fontSize=80;
    private Bitmap mBpDelete;
    private float mWidthOfBp;
    private float mHeightOfBp;
    /**
     * Text position of the currently pressed key; zero means no key is highlighted, and onDraw
     * requires both to be positive before drawing an overlay.
     */
    private float clickX;
    private float clickY;
    /**
     * Corners of the pressed key's rectangle, set by handleDown together with number.
     */
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private boolean hideDot=true;


    private OnNumberClickListener onNumberClickListener;
    /**
     * Label of the touched key, "delete" for the backspace key, or null when the touch missed
     * every key.
     */
    private String number;

    /**
     * Touch phase read by onDraw: -1 idle, 0 after a down on a key, 1 after the finger is lifted.
     */
    private int type=-1;

    public NumericKeyboardView(Context context) {
        super(context);
    }

    public NumericKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumericKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnNumberClickListener getOnNumberClickListener() {
        return onNumberClickListener;
    }

    public void setOnNumberClickListener(OnNumberClickListener onNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        // Initialization waits for the first draw because getWidth and getHeight are only
        // meaningful after layout.
        if (!isInit) {
            initData();
        }
        drawKeyboard(canvas);
        // A positive clickY is only set in a branch that also assigns number, so number is
        // non-null here while type is 0.
        if (clickX>0&&clickY>0){
            if (type==0){
                // The backspace key is repainted as a rectangle plus the bitmap, because it has no
                // text to redraw.
                if (number.equals("delete")){
                    mPaint.setColor(Color.WHITE);
                    canvas.drawRoundRect(x1, y1, x2, y2, radius, radius, mPaint);
                    canvas.drawBitmap(mBpDelete, xs[2] - mWidthOfBp / 2+10,ys[3] - mHeightOfBp / 2-10, mPaint);
                }else {
                    if (number.equals(".")){
                        mPaint.setColor(Color.WHITE);
                    }else {
                        mPaint.setColor(Color.GRAY);
                    }
                    canvas.drawRoundRect(x1, y1, x2, y2, radius, radius, mPaint);
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(60);
                    mPaint.setStrokeWidth(2);
                    canvas.drawText(number, clickX, clickY, mPaint);
                }
            }else if (type==1){
                if (number.equals("delete")){
                    mPaint.setColor(Color.GRAY);
                    canvas.drawRoundRect(x1, y1, x2, y2, radius, radius, mPaint);
                    canvas.drawBitmap(mBpDelete, xs[2] - mWidthOfBp / 2+10,ys[3] - mHeightOfBp / 2-10, mPaint);
                }else {
                    if (number.equals(".")){
                        mPaint.setColor(Color.GRAY);
                    }else {
                        mPaint.setColor(Color.WHITE);
                    }
                    canvas.drawRoundRect(x1, y1, x2, y2, radius, radius, mPaint);
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(60);
                    mPaint.setStrokeWidth(2);
                    canvas.drawText(number, clickX, clickY, mPaint);
                }
                // Clears the highlight so that the next draw shows the plain keyboard.
                clickX=0;
                clickY=0;
            }
        }
    }

    private void initData() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTypeface(Font.boldFont(getContext()));
        mWidth = this.getWidth();
        mHeight = this.getHeight();
        mBpDelete = BitmapFactory.decodeResource(getResources(), R.mipmap.numeric_keyboard_backspace);
        mWidthOfBp = mBpDelete.getWidth();
        mHeightOfBp = mBpDelete.getHeight();
        // Each key's width is the view width minus four gaps, divided by three; for a width of 330
        // and a gap of 10 this gives (330 − 40) / 3 ≈ 96.7. The height uses five gaps and four
        // rows the same way.
        mRectWidth = (mWidth - DEFAULT_GAP * (NUMBER_COL + 1)) / NUMBER_COL;
        mRectHeight = (mHeight - DEFAULT_GAP * (NUMBER_ROW + 1)) / NUMBER_ROW;
        int fontHeight = getFontHeight(fontSize);
        int fontWidth = getFontWidth(fontSize);
        // Centers the measured "1" glyph horizontally in the view. The outer columns are placed
        // one key width plus one gap to either side.
        xs[1] = mWidth / 2 - fontWidth / 2;
        xs[0] = xs[1] - mRectWidth - DEFAULT_GAP;
        xs[2] = xs[1] + mRectWidth + DEFAULT_GAP;
        // Sets the baseline half a key down from the top gap, plus half the glyph height, so the
        // digit sits vertically centered in the first row; each later row is one key height plus
        // one gap lower.
        ys[0] = mRectHeight / 2 + DEFAULT_GAP + fontHeight / 2;
        ys[1] = ys[0] + mRectHeight + DEFAULT_GAP;
        ys[2] = ys[1] + mRectHeight + DEFAULT_GAP;
        ys[3] = ys[2] + mRectHeight + DEFAULT_GAP;
        isInit = true;
    }

    /**
     * Measures the bounds of "1" with a fresh Paint at the given size, so mPaint's bold typeface
     * is not applied to the measurement.
     */
    public int getFontHeight(float fontSize) {
        Rect bounds = new Rect();
        Paint font = new Paint();
        font.setTextSize(fontSize);
        font.getTextBounds("1", 0, "1".length(), bounds);
        return bounds.height();
    }

    public int getFontWidth(float fontSize) {
        Rect bounds = new Rect();
        Paint font = new Paint();
        font.setTextSize(fontSize);
        font.getTextBounds("1", 0, "1".length(), bounds);
        return bounds.width();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void drawKeyboard(Canvas canvas) {

        mPaint.setColor(getContext().getResources().getColor(R.color.colorNumericKeyboardKeyBackground));
        for (int i = 0; i < NUMBER_COL; i++) {
            for (int j = 0; j < NUMBER_ROW; j++) {
                // The right edge (i + 1)·(gap + width) equals the left edge gap + i·(gap + width)
                // plus one key width, so the keys are separated by exactly one gap.
                canvas.drawRoundRect(DEFAULT_GAP + i * (DEFAULT_GAP + mRectWidth), DEFAULT_GAP + j * (DEFAULT_GAP + mRectHeight), (i + 1) * (DEFAULT_GAP + mRectWidth), (j + 1) * (DEFAULT_GAP + mRectHeight), radius, radius, mPaint);
            }
        }
        //绘制文字
        mPaint.setColor(getContext().getResources().getColor(R.color.colorNumericKeyboardText));
        mPaint.setTextSize(fontSize);
        mPaint.setStrokeWidth(2);
        canvas.drawText("1", xs[0], ys[0], mPaint);
        canvas.drawText("2", xs[1], ys[0], mPaint);
        canvas.drawText("3", xs[2], ys[0], mPaint);
        canvas.drawText("4", xs[0], ys[1], mPaint);
        canvas.drawText("5", xs[1], ys[1], mPaint);
        canvas.drawText("6", xs[2], ys[1], mPaint);
        canvas.drawText("7", xs[0], ys[2], mPaint);
        canvas.drawText("8", xs[1], ys[2], mPaint);
        canvas.drawText("9", xs[2], ys[2], mPaint);
        // When the dot is hidden, its key is still drawn as an empty rectangle.
        if (!hideDot){
            canvas.drawText(".", xs[0], ys[3], mPaint);
        }
        canvas.drawText("0", xs[1], ys[3], mPaint);
        // The bitmap is offset by half a glyph so that it lines up with the digit labels of the
        // third column and fourth row.
        canvas.drawBitmap(mBpDelete, xs[2] - mWidthOfBp / 2+10+getFontWidth(fontSize)/2,ys[3] - mHeightOfBp / 2-10-getFontHeight(fontSize)/2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any stale state before the new hit test, so a down that misses every key
                // leaves number null.
                setDefault();
                handleDown(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                // Sets the release phase and schedules a redraw before the listener is called;
                // setDefault then clears the state.
                type=1;
                invalidate();
                // No callback is made when the down missed every key or hit the hidden dot,
                // because number is null in both cases.
                if (onNumberClickListener!=null&&number!=null) {
                    if (number.equals("delete")){
                        onNumberClickListener.onNumberDelete();
                    }else {
                        onNumberClickListener.onNumberReturn(number);
                    }
                }
                setDefault();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setDefault();
                return true;
        }

        return false;
    }

    private void setDefault() {
        clickX = 0;
        clickY = 0;
        number = null;
        type=-1;
    }

    /**
     * Tests the column first, then the row, against bands that start at n·gap + (n − 1)·size. A
     * point that falls in a gap between keys matches nothing, so number stays null and no overlay
     * is drawn.
     */
    private void handleDown(float x, float y) {
        if (x >= DEFAULT_GAP && x<= DEFAULT_GAP+mRectWidth){
            clickX=xs[0];
            if (y >= DEFAULT_GAP && y<=DEFAULT_GAP+mRectHeight){
                clickY=ys[0];
                x1 = DEFAULT_GAP;
                y1 = DEFAULT_GAP;
                x2 = DEFAULT_GAP + mRectWidth;
                y2 = DEFAULT_GAP+mRectHeight;
                number="1";
            }else if (y >= DEFAULT_GAP*2 + mRectHeight && y<=DEFAULT_GAP*2 + mRectHeight*2){
                x1 = DEFAULT_GAP;
                y1 = DEFAULT_GAP*2 + mRectHeight;
                x2 = DEFAULT_GAP + mRectWidth;
                y2 = DEFAULT_GAP*2+ mRectHeight*2;
                clickY=ys[1];
                number="4";

            }else if (y >= DEFAULT_GAP*3 + mRectHeight*2 && y<=DEFAULT_GAP*3+mRectHeight*3){
                x1 = DEFAULT_GAP;
                y1 = DEFAULT_GAP*3+mRectHeight*2;
                x2 = DEFAULT_GAP + mRectWidth;
                y2 = DEFAULT_GAP*3+mRectHeight*3;
                clickY=ys[2];
                number="7";
            }else if (y >= DEFAULT_GAP*4 + mRectHeight*3 && y<=DEFAULT_GAP*4+mRectHeight*4){
                x1 = DEFAULT_GAP;
                y1 = DEFAULT_GAP*4+mRectHeight*3;
                x2 = DEFAULT_GAP + mRectWidth;
                y2 = DEFAULT_GAP*4+mRectHeight*4;
                clickY=ys[3];
                number=".";
                // With the dot hidden, the method returns before type and invalidate, so no
                // highlight appears and the up event reports nothing.
                if (hideDot){
                    number=null;
                    return;
                }
            }
        }else if (x >= DEFAULT_GAP*2 + mRectWidth && x<= DEFAULT_GAP*2+mRectWidth*2){
            clickX=xs[1];
            if (y >= DEFAULT_GAP && y<=DEFAULT_GAP+mRectHeight){
                x1 = DEFAULT_GAP*2 + mRectWidth;
                y1 = DEFAULT_GAP;
                x2 =DEFAULT_GAP*2 + mRectWidth*2;
                y2 = DEFAULT_GAP+mRectHeight;
                clickY=ys[0];
                number="2";
            }else if (y >= DEFAULT_GAP*2 + mRectHeight && y<=DEFAULT_GAP*2 + mRectHeight*2){
                x1 = DEFAULT_GAP*2 + mRectWidth;
                y1 = DEFAULT_GAP*2 + mRectHeight;
                x2 = DEFAULT_GAP*2 + mRectWidth*2;
                y2 = DEFAULT_GAP*2+ mRectHeight*2;
                clickY=ys[1];
                number="5";

            }else if (y >= DEFAULT_GAP*3 + mRectHeight*2 && y<=DEFAULT_GAP*3+mRectHeight*3){
                x1 = DEFAULT_GAP*2 + mRectWidth;
                y1 = DEFAULT_GAP*3+mRectHeight*2;
                x2 =DEFAULT_GAP*2 + mRectWidth*2;
                y2 = DEFAULT_GAP*3+mRectHeight*3;
                clickY=ys[2];
                number="8";
            }else if (y >= DEFAULT_GAP*4 + mRectHeight*3 && y<=DEFAULT_GAP*4+mRectHeight*4){
                x1 = DEFAULT_GAP*2 + mRectWidth;
                y1 = DEFAULT_GAP*4+mRectHeight*3;
                x2 =DEFAULT_GAP*2 + mRectWidth*2;
                y2 = DEFAULT_GAP*4+mRectHeight*4;
                clickY=ys[3];
                number="0";
            }
        }else if (x >= DEFAULT_GAP*3 + mRectWidth*2 && x<= DEFAULT_GAP*3+mRectWidth*3){
            clickX=xs[2];
            if (y >= DEFAULT_GAP && y<=DEFAULT_GAP+mRectHeight){
                x1 = DEFAULT_GAP*3 + mRectWidth*2;
                y1 = DEFAULT_GAP;
                x2 =DEFAULT_GAP*3 + mRectWidth*3;
                y2 = DEFAULT_GAP+mRectHeight;
                clickY=ys[0];
                number="3";
            }else if (y >= DEFAULT_GAP*2 + mRectHeight && y<=DEFAULT_GAP*2 + mRectHeight*2){
                x1 = DEFAULT_GAP*3 + mRectWidth*2;
                y1 = DEFAULT_GAP*2 + mRectHeight;
                x2 = DEFAULT_GAP*3 + mRectWidth*3;
                y2 = DEFAULT_GAP*2+ mRectHeight*2;
                clickY=ys[1];
                number="6";

            }else if (y >= DEFAULT_GAP*3 + mRectHeight*2 && y<=DEFAULT_GAP*3+mRectHeight*3){
                x1 = DEFAULT_GAP*3 + mRectWidth*2;
                y1 = DEFAULT_GAP*3+mRectHeight*2;
                x2 =DEFAULT_GAP*3 + mRectWidth*3;
                y2 = DEFAULT_GAP*3+mRectHeight*3;
                clickY=ys[2];
                number="9";
            }else if (y >= DEFAULT_GAP*4 + mRectHeight*3 && y<=DEFAULT_GAP*4+mRectHeight*4){
                x1 = DEFAULT_GAP*3 + mRectWidth*2;
                y1 = DEFAULT_GAP*4+mRectHeight*3;
                x2 =DEFAULT_GAP*3 + mRectWidth*3;
                y2 = DEFAULT_GAP*4+mRectHeight*4;
                clickY=ys[3];
                number="delete";
            }
        }
        // This is reached even when no row matched. In that case clickY is still zero, so onDraw
        // skips the overlay.
        type = 0;
        invalidate();
    }

    public interface OnNumberClickListener {
        void onNumberReturn(String number);
        void onNumberDelete();
    }

}
