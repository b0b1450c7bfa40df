package com.lannora.dictroid.util;

import com.lannora.dictroid.lang.zh.ChineseData;

/**
 * The Chinese languages of the words: Mandarin and Cantonese.
 */
public enum Language implements ChineseData {
    /**
     * Mandarin: four tones and the neutral tone, numbered 5.
     */
    CMN(5),
    /**
     * Cantonese: six tones.
     */
    YUE(6);

    private final int maxTone;

    Language(int maxTone) {
        this.maxTone = maxTone;
    }

    @Override
    public int getMaxTone() {
        return maxTone;
    }
}
