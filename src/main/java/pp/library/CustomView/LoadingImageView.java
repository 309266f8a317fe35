/*
 * Image view that shows a shared loading bitmap with an animation until real content is set. The
 * bitmap is decoded once into a static field and reused by every instance, while each instance
 * loads its own animation. showLoading(true) saves the scale type, switches to CENTER_INSIDE,
 * shows the loading bitmap and starts the animation. Passing any other non-null bitmap to
 * setImageBitmap ends loading through showLoading(false), which restores the scale type, clears
 * the image and stops the animation before the new bitmap is set.
 */
package pp.library.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pp.library.R;

public class LoadingImageView extends AppCompatImageView {
    private Context context;
    private Animation animation;
    private static Bitmap bitmap;
    private ScaleType oldScaleType = ScaleType.FIT_XY;
    /**
     * Guards showLoading, so repeated calls with the same flag do nothing.
     */
    private boolean bLoading = false;

    public LoadingImageView(Context context) {
        super(context);
        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Skipped in layout-editor preview. The null check matters when showLoading calls init
        // again after a detach has dropped the animation.
        if (!isInEditMode() && animation == null) {
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.anim_loading);
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.icon_loading);
        }
        // Every new view starts out showing the loading bitmap, but bLoading stays false and no
        // animation runs until showLoading(true) is called.
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
        // Because the animation is dropped here, showLoading has to reload it on its next call.
        animation = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fallback size, used only if the shared bitmap failed to decode.
        int iWidth = 400;
        int iHeight = 400;
        if (bitmap != null) {
            iWidth = bitmap.getWidth();
            iHeight = bitmap.getHeight();
        }
        // wrap_content uses the loading bitmap size, match_parent the spec size, otherwise the given size
        iWidth =  android.view.View.MeasureSpec.EXACTLY
        | (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT ? iWidth
                : getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.getSize(widthMeasureSpec)
                                : getLayoutParams().width);
        iHeight = android.view.View.MeasureSpec.EXACTLY
        | (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT ? iHeight
                : getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.getSize(heightMeasureSpec)
                                : getLayoutParams().height);
        // getLayoutParams() must be non-null here. Example: wrap_content with a 48-pixel-wide
        // bitmap yields 48, an explicit 200 yields 200, and match_parent with a spec size of 720
        // yields 720.
        setMeasuredDimension(iWidth, iHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        BitmapDrawable bitmapDrawable = getDrawable() instanceof BitmapDrawable
                ? (BitmapDrawable) getDrawable() : null;
        Bitmap newBmp = null;
        if (bitmapDrawable != null)
            newBmp = bitmapDrawable.getBitmap();
        // A bitmap drawable is not drawn without a bitmap or with a recycled one, which Canvas
        // refuses to draw; other drawables (vector, shape, color) draw as they are.
        if (bitmapDrawable != null && (newBmp == null || newBmp.isRecycled()))
            return;
        super.onDraw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Setting the loading bitmap itself does not end loading, and null is skipped. Because of
        // this, the calls from showLoading back into this method do not recurse.
        if (bm != null && bm != bitmap)
            showLoading(false);
        super.setImageBitmap(bm);
    }

    public void showLoading(boolean bFlag) {
        if (bFlag == bLoading)
            return;
        if (bFlag) {
            // Saved so that showLoading(false) can restore it.
            oldScaleType = getScaleType();
            setScaleType(ScaleType.CENTER_INSIDE);
            if (animation == null || bitmap == null) {
                init(getContext());
            }
            setImageBitmap(bitmap);
            if (animation == null) {
                animation = AnimationUtils.loadAnimation(context,
                        R.anim.anim_loading);
            }
            startAnimation(animation);
        } else {
            setScaleType(oldScaleType);
            setImageBitmap(null);
            clearAnimation();
        }
        bLoading = bFlag;
    }

    class Animation1 extends Animation {
        public Animation1() {
        }
    }

}
