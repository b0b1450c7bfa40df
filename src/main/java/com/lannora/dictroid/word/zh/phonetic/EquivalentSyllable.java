/*
 * Syllable kept exactly as written, optionally linked to a tone-numbered syllable that supplies
 * its tone. SyllableFactory creates it for Mandarin "d", linked to the lookup result for "de5",
 * and for any other non-blank text, with no link.
 */
package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;

public class EquivalentSyllable extends AbstractSyllable {

    /**
     * Package-private so that only this package creates it. The linked syllable's language must be
     * the same Language reference, or an IllegalArgumentException is thrown.
     */
    EquivalentSyllable(String raw, ToneNumberedSyllable equivalent,
                       Language language) {
        super(raw, language);
        if (equivalent != null && equivalent.language != language) {
            throw new IllegalArgumentException(
                    "equivalent syllable has inconsistent lang code: " + equivalent);
        }
        this.equivalent = equivalent;
    }

    /**
     * Returns 0 without a link. Otherwise it returns the linked syllable's tone, and a positive
     * value makes SyllableFactory.styled colour the raw text.
     */
    @Override
    public int getTone() {
        Syllable equivalent = getEquivalent();
        return equivalent == null ? 0 : equivalent.getTone();
    }

    /**
     * Reports false even when the link supplies a tone.
     */
    @Override
    public boolean hasKnownTone() {
        return false;
    }

    @Override
    public String format(DisplayMode displayModeOverride) {

        if (displayModeOverride == DisplayMode.NONE)
            return "";
        return raw;
    }

    public ToneNumberedSyllable getEquivalent() {
        return equivalent;
    }

    private final ToneNumberedSyllable equivalent;

    @Override
    public String formatUnstyled(DisplayMode displayModeOverride) {
        if (displayModeOverride == DisplayMode.NONE)
            return "";
        return raw;
    }

}
