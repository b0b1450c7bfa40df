/*
 * Represents one syllable built from a non-empty raw string and tagged with a language.
 * getSyllableCount is fixed at 1, a writer receives the syllable itself, and a matcher tests the
 * syllable directly. Subclasses choose how the raw text is formatted and what tone it reports.
 */
package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.util.StringUtils;

/**
 * Base class for single syllables built from a raw string
 *
 * @see EquivalentSyllable
 * @see SymbolSyllable
 */
public abstract class AbstractSyllable extends AbstractSyllableList implements
        Syllable {
    @Override
    public final String getRaw() {
        return raw;
    }

    /**
     * Passes a null word because the syllable is already known, so the writer never falls back to
     * looking one up from a word.
     */
    @Override
    public void accept(PhoneticWriter phoneticWriter) {
        phoneticWriter.append(this, null);
    }

    @Override
    public final int getSyllableCount() {
        return 1;
    }

    @Override
    public boolean matches(SyllableMatcher syllableMatcher) {
        // delegate
        return syllableMatcher.matches(this);
    }

    /**
     * Rejects a raw string that StringUtils.isEmpty reports as empty, so getRaw and the
     * subclasses' format methods always have text to return.
     */
    public AbstractSyllable(String raw,
                            Language language) {
        super(language);
        if (StringUtils.isEmpty(raw)) {
            throw new IllegalArgumentException("rawPhonetic empty");
        }
        this.raw = raw;
    }

    protected final String raw;

}
