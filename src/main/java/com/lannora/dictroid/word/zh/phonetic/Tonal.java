package com.lannora.dictroid.word.zh.phonetic;

/**
 * A phonetic object that supports having a tone
 */
public interface Tonal extends Phonetic {
    /**
     * A tone of zero or less is rendered without tone styling.
     */
    int getTone();

    boolean hasKnownTone();
}
