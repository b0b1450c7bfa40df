package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;

/**
 * Syllable whose raw form is the base followed by the tone number
 */
public abstract class ToneNumberedSyllable extends AbstractSyllable {
    @Override
    public final boolean hasKnownTone() {
        return true;
    }

    /**
     * The tone
     */
    protected final int tone;
    /**
     * The syllable base without tone number
     */
    protected final String base;

    @Override
    public final int getTone() {
        return tone;
    }

    /**
     * The raw form is the base plus the tone, e.g. "de" with 5 gives "de5".
     */
    public ToneNumberedSyllable(String base, int tone, Language language) {
        super(base + tone, language);
        this.base = base;
        this.tone = tone;
    }

}
