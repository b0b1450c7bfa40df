/*
 * Represents a phonetic with no syllables, with one shared instance per language. It counts 0
 * syllables, writes nothing to a writer, matches any matcher, and is equal to any Phonetic that
 * reports itself empty.
 */
package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;

import java.util.HashMap;
import java.util.Map;

public class EmptySyllableList implements SyllableList, Formattable {
    private final Language language;

    /**
     * Compares only emptiness, so a SyllableSequence built from an empty list is also equal to
     * this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Phonetic)) {
            return false;
        }
        return ((Phonetic) obj).isEmpty();
    }


    @Override
    public String toString() {
        return "<empty phonetic>";
    }

    /**
     * Lazily creates and caches one instance per language, synchronized around the shared HashMap.
     */
    public static synchronized EmptySyllableList of(Language lang) {
        EmptySyllableList empty = INSTANCES.get(lang);
        if (empty == null) {
            empty = new EmptySyllableList(lang);
            INSTANCES.put(lang, empty);
        }
        return empty;
    }

    @Override
    public String format(DisplayMode displayMode) {
        return "";
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    /**
     * Writes nothing and leaves the writer's first-syllable flag unchanged, so no separating space
     * is added.
     */
    @Override
    public void accept(PhoneticWriter phoneticWriter) {
        // do nothing
    }

    /**
     * With no syllables to test, the check holds for every matcher, the same result
     * SyllableSequence gives for an empty list.
     */
    @Override
    public boolean matches(SyllableMatcher syllableMatcher) {
        // no syllables, so trivially we'll match any predicate
        return true;
    }

    @Override
    public int getSyllableCount() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    private EmptySyllableList(Language language) {
        this.language = language;
    }

    /**
     * Returns 0 so that it agrees with the hash AbstractSyllableList gives any empty list it is
     * equal to.
     */
    @Override
    public int hashCode() {
        // Empty list hash code: just return 0
        return 0;
    }

    private static final Map<Language, EmptySyllableList> INSTANCES
            = new HashMap<Language,
            EmptySyllableList>();

}
