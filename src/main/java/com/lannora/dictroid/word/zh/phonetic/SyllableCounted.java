package com.lannora.dictroid.word.zh.phonetic;

/**
 * Object which has a syllable count.
 */
public interface SyllableCounted extends Phonetic {

    /**
     * Note that this includes empty syllables without a tone!
     *
     * @return the number of syllables for this value
     */
    int getSyllableCount();

}
