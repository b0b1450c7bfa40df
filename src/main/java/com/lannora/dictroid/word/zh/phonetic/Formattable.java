package com.lannora.dictroid.word.zh.phonetic;

/**
 * Shown syllables return an empty string for DisplayMode.NONE, otherwise their raw text.
 */
public interface Formattable {

    /**
     * @param displayModeOverride override for display mode
     * @return the formatted text
     */
    String format(DisplayMode displayModeOverride);

}
