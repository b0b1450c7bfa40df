package com.hanpingchinese.common.c;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Tells whether a typeface has glyphs for some text.
 */
public class GlyphSupport {

    private final Paint paint = new Paint();

    GlyphSupport(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /**
     * @return whether the typeface has glyphs for all of the text; null text needs none
     */
    public synchronized boolean canDisplay(String text) {
        return text == null || paint.hasGlyph(text);
    }
}
