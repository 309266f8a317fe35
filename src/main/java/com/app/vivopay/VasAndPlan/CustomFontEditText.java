/*
 * An edit text that, when inflated with XML attributes, loads a typeface from assets named by the
 * first attribute of the CustomFontView styleable. Both attribute constructors call
 * setCustomFontEditText, which gets the name from getCustomFont and applies it. A missing name or
 * any failure leaves the default typeface.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;

import com.app.vivopay.R;

public class CustomFontEditText extends AppCompatEditText{
private static final String TAG="CustomFontEditText";

    /**
     * Created from code with no attributes, so no custom font is applied.
     */
    public CustomFontEditText(Context context) {
        super(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFontEditText(context,attrs);

    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFontEditText(context,attrs);
    }

    /**
     * A null font name leaves the typeface unchanged; any exception, such as a missing asset, is
     * printed and ignored.
     */
    public void setCustomFontEditText(Context ctx, AttributeSet attrs) {
        try {
            String customFont = getCustomFont( ctx, attrs );
            Log.d(TAG, "setCustomFontEditText: called and Custom Font: "+customFont);
            if (customFont != null) {
                // The name is resolved under the assets "font/" folder, e.g. "a.otf" becomes
                // "font/a.otf".
                setTypeface( Typeface.createFromAsset( ctx.getAssets(), "font/" + customFont ));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String getCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray ta = null;
        try {
            ta = ctx.obtainStyledAttributes(attrs, R.styleable.CustomFontView, 0, 0);
            // Index 0 is the first attribute of CustomFontView. TypedArray.getString returns null
            // when that attribute is not set, and the finally block recycles the array.
            return ta.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            ta.recycle();
        }
    }

}
