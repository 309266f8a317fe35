package com.app.vivopay;

import android.graphics.Typeface;

import pp.library.Utils.Font;

/**
 * A span drawing with a given Typeface (the family name is not used).
 */
public class CustomTypefaceSpan extends Font.TypefaceSpan {

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(typeface);
    }
}
