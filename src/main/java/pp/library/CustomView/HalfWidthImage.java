/*
 * Sizes an image cell as one of numColumns equal tiles across the screen. The display width, minus
 * iSpage density-independent pixels of spacing, is split among the columns, and the height is the
 * width times 178 over 140. onMeasure and the two static helpers use the same formula, so callers
 * can get the cell size without an instance.
 */
package pp.library.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import pp.library.R;

public class HalfWidthImage extends LoadingImageView
{
    /**
     * 间隔像素
     */
    public static int iSpage = 76;

    private int numColumns = 2;

    public HalfWidthImage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfWidthImage);
        // Stays 2 if the attribute is absent or the one-argument constructor is used; a value of 0
        // makes the divisions throw ArithmeticException.
        numColumns = typedArray.getInt(R.styleable.HalfWidthImage_numColumns, 2);
        typedArray.recycle();
    }

    public HalfWidthImage(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HalfWidthImage(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Replaces whatever size super.onMeasure chose. Example: widthPixels 1080 and density 3
        // give (1080 - 228) / 2 = 426 wide and 426 * 178 / 140 = 541 tall after integer
        // truncation.
        int iWidth = (dm.widthPixels - (int) (iSpage * dm.density)) / numColumns;
        int iHeight = iWidth * 178 / 140;
        setMeasuredDimension(iWidth, iHeight);
    }

    /**
     * 获取 控件 的宽度
     *
     * @return 控件 的宽度
     */
    public static int getWidth(Context context, int numColumns)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (dm.widthPixels - (int) (iSpage * dm.density)) / numColumns;
    }

    /**
     * 获取 控件 的高度
     *
     * @return 控件 的高度
     */
    public static int getHeight(Context context, int numColumns)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int iWidth = (dm.widthPixels - (int) (iSpage * dm.density)) / numColumns;
        return iWidth * 178 / 140;
    }

}
