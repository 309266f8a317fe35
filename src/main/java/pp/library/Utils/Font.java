package pp.library.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * The app's Avenir faces, read once from assets/fonts.
 */
public class Font {
    private static Typeface bold;
    private static Typeface normal;

    public static Typeface boldFont(Context context) {
        if (bold == null) {
            bold = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Heavy.otf");
        }
        return bold;
    }

    public static Typeface defaultFont(Context context) {
        if (normal == null) {
            normal = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirLTStd-Book.otf");
        }
        return normal;
    }

    /**
     * A span drawing its text in the default face, for use in setSpan.
     */
    public static MetricAffectingSpan defaultTypefaceSpan(Context context) {
        return new TypefaceSpan(defaultFont(context));
    }

    /**
     * A span drawing with a given Typeface (android.text.style.TypefaceSpan(Typeface) needs API 28).
     */
    public static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
