/*
 * Shared base for syllable lists that stores the language and bases emptiness on getSyllableCount.
 * Hashing, equality and toString are delegated to SyllableFormatter, so the concrete subclasses
 * only supply the count, matching and writer traversal.
 */
package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;

public abstract class AbstractSyllableList implements SyllableList {

    @Override
    public Language getLanguage() {
        return language;
    }

    @Override
    public boolean isEmpty() {
        return getSyllableCount() == 0;
    }

    /**
     * An empty list hashes to 0 without calling SyllableFormatter, which is the same value
     * EmptySyllableList returns.
     */
    @Override
    public int hashCode() {
        if (isEmpty()) {
            return 0;
        }
        return SyllableFormatter.toKey(this).hashCode();
    }

    /**
     * Accepts any Phonetic, not only this class, and leaves the comparison to
     * SyllableFormatter.equivalent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Phonetic)) {
            return false;
        }
        return SyllableFormatter.equivalent(this, (Phonetic) obj);
    }

    @Override
    public String toString() {
        return SyllableFormatter.describe(this);
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    protected AbstractSyllableList(Language language) {
        this.language = language;
    }

    protected final Language language;
}
