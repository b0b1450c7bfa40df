/*
 * Syllable list backed by a java.util.List. It counts, matches and writes its syllables in list
 * order.
 */
package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;

import java.util.List;

/**
 * A list of syllables
 */
public class SyllableSequence extends AbstractSyllableList implements
        SyllableList {

    private final List<Syllable> syllables;

    /**
     * Stores the given list as it is, so later changes to that list show through in this sequence.
     */
    SyllableSequence(List<Syllable> syllables, Language language) {
        super(language);
        this.syllables = syllables;
    }

    @Override
    public int getSyllableCount() {
        return syllables.size();
    }

    /**
     * Stops at the first syllable that fails. An empty list therefore matches, the same result as
     * EmptySyllableList.
     */
    @Override
    public boolean matches(SyllableMatcher syllableMatcher) {
        for (Syllable syllable : syllables) {
            if (!syllableMatcher.matches(syllable)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passes a null word for each syllable, so the writer uses the syllable itself.
     */
    @Override
    public void accept(PhoneticWriter phoneticWriter) {
        for (Syllable syllable : syllables) {
            phoneticWriter.append(syllable, null);
        }
    }

}
