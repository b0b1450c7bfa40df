/*
 * Collects syllables in order and turns them into a list. A null syllable is replaced with the
 * language's "?" placeholder, so the syllable count still matches the number of add calls. Each
 * entry also carries a space-after flag.
 */
package com.lannora.dictroid.word.zh.phonetic;

import android.util.Pair;

import com.lannora.dictroid.util.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * A builder for syllable lists (or empty phonetics)
 */
public class SyllableListBuilder {

    public void add(Syllable syllable) {
        add(syllable, true);
    }

    /**
     * addSpaceAfter is stored with the syllable, and true is the default used by add(Syllable).
     */
    public void add(Syllable syllable, boolean addSpaceAfter) {
        if (syllable == null) {
            addEmpty();
        } else {
            entries.add(Pair.create(syllable, addSpaceAfter));
        }
    }

    public void addEmpty() {
        entries.add(Pair.create(EmptySyllable.of(this.language), true));
    }

    /**
     * Copies the syllables in insertion order and hands them to SyllableFormatter.toSyllableList
     * together with this builder's language.
     */
    public SyllableList build() {
        List<Syllable> syllables = new ArrayList<Syllable>();
        for (Pair<Syllable, Boolean> entry : entries) {
            syllables.add(entry.first);
        }
        return SyllableFormatter.toSyllableList(syllables, this.language);
    }

    public SyllableListBuilder(Language language) {
        this.language = language;
    }

    private final List<Pair<Syllable, Boolean>> entries =
            new ArrayList<Pair<Syllable, Boolean>>();

    protected final Language language;
}
