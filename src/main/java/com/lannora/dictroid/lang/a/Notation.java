/*
 * Two Mandarin phonetic display modes, each with a string resource for its name and a sample
 * syllable to preview it. SyllableLookup writes numbered syllables in their raw form for
 * PINYIN_NUMBERED and converts their base to zhuyin for ZHUYIN_MARKED.
 */
package com.lannora.dictroid.lang.a;

import android.content.Context;
import android.graphics.Typeface;

import com.lannora.dictroid.lang.zh.ChineseData;
import com.lannora.dictroid.lang.zh.ToneColors;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.phonetic.DisplayMode;
import com.lannora.lib.common.R;

/**
 * The Mandarin phonetic notations.
 */
public enum Notation implements DisplayMode {
    /**
     * Pinyin with tone numbers, as the syllables' raw text is written.
     */
    PINYIN_NUMBERED(R.string.pinyin_numbered, "zhuang4"),
    /**
     * Zhuyin with tone marks.
     */
    ZHUYIN_MARKED(R.string.zhuyin_marked, "ㄓㄨㄤˋ");

    private final int displayNameId;
    /**
     * Written in the notation itself: tone 4 as the digit in "zhuang4" or as the mark ˋ.
     */
    private final String sampleText;

    Notation(int displayNameId, String sampleText) {
        this.displayNameId = displayNameId;
        this.sampleText = sampleText;
    }

    @Override
    public String getDisplayName(Context context) {
        return context.getString(displayNameId);
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public ChineseData getChineseData() {
        // Both notations are Mandarin, whose highest tone is 5.
        return Language.CMN;
    }

    @Override
    public Typeface getTypeface(Context context) {
        // Null for both notations; Paint treats a null typeface as the default one.
        return null;
    }

    @Override
    public CharSequence getStyledText(ToneColors toneColors, Context context) {
        return getDisplayName(context);
    }

    @Override
    public String getSampleText() {
        return sampleText;
    }
}
