package com.lannora.dictroid.word.zh.phonetic;

/**
 * Representation of a phonetic syllable in some language
 */
public interface Syllable extends SyllableList, Formattable, Tonal {

    /**
     * Raw text is never empty for AbstractSyllable subclasses; the constructor rejects it.
     */
    String getRaw();

    /**
     * Used where the text should be written without styling
     *
     * @param displayModeOverride the display mode to use
     * @return unstyled text for the syllable
     */
    String formatUnstyled(DisplayMode displayModeOverride);
}
