package com.lannora.dictroid.word.zh.phonetic;

import android.content.Context;
import android.graphics.Typeface;

import com.lannora.dictroid.lang.zh.ChineseData;
import com.lannora.dictroid.lang.zh.ToneColors;
import com.lannora.lib.common.R;

/**
 * Phonetic display types.
 */

public interface DisplayMode {

    /**
     * @param context context with resources for display name
     * @return the display name
     */
    String getDisplayName(Context context);

    /**
     * NONE returns "NONE".
     */
    String name();

    String getPrefix();

    /**
     * @return Pertinent data to use for formatting
     */
    ChineseData getChineseData();

    /**
     * @param context - a context (gui or application) to use for loading resources
     * @return the correct typeface for the type (or null if none
     * specified)
     */
    Typeface getTypeface(Context context);

    /**
     * Styles the text
     *
     * @param toneColors the tone colors to use
     * @param context    a context with resources
     * @return styled text
     */
    CharSequence getStyledText(ToneColors toneColors, Context context);

    /**
     * @return the widest text this notation shows, which phonetic text is scaled to fit
     */
    String getSampleText();

    /**
     * Special value meaning that no phonetic should be displayed
     */
    public static final DisplayMode NONE = new DisplayMode() {

        @Override
        public String getDisplayName(Context context) {
            return context.getString(R.string.none);
        }

        // NONE supplies no formatting data and no typeface, so callers must handle null.
        @Override
        public ChineseData getChineseData() {
            return null;
        }

        @Override
        public String getPrefix() {
            return "";
        }

        @Override
        public Typeface getTypeface(Context context) {
            return null;
        }

        @Override
        public String name() {
            return "NONE";
        }

        // The styled text is the same plain "none" string as the display name, with no tone
        // colours.
        @Override
        public CharSequence getStyledText(ToneColors toneColors, Context context) {
            return noneText(toneColors, context);
        }

        @Override
        public String getSampleText() {
            return "";
        }

        public String noneText(ToneColors toneColors, Context context) {
            return context.getString(R.string.none);
        }
    };
}
