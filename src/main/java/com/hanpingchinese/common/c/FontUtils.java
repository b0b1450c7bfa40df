package com.hanpingchinese.common.c;

import android.graphics.Typeface;

public class FontUtils {

    private FontUtils() {
    }

    /**
     * @param typeface the typeface, or null for the default one
     */
    public static GlyphSupport getGlyphSupport(Typeface typeface) {
        return new GlyphSupport(typeface);
    }
}
