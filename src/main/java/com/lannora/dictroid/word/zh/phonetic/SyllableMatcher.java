package com.lannora.dictroid.word.zh.phonetic;

/**
 * Tested one syllable at a time; a sequence matches only if all match.
 */
public interface SyllableMatcher {

    /**
     * @param syllable the syllable to evaluate
     * @return whether the syllable is a match
     */
    boolean matches(Syllable syllable);

}
