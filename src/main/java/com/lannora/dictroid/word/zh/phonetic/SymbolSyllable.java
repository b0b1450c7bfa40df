/*
 * Syllable made from a single character of a word's text, holding the character that CharConverter
 * returns for it. It has tone 0 and no known tone, so styling never colours it.
 * SyllableFactory.forWordOrString tries it first and parses the phonetic string only when this
 * returns null.
 */
package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.lang.zh.CharConverter;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.util.StringUtils;
import com.lannora.dictroid.word.zh.ZhHanziWord;

/**
 * Syllable made from a single character
 */
public class SymbolSyllable extends AbstractSyllable {


    /**
     * Uses the simplified text, falls back to the traditional text when that is null, and returns
     * null when both are null.
     */
    public static SymbolSyllable fromWord(ZhHanziWord word, Language language) {
        String text = word.getSimplified();
        if (text == null) {
            text = word.getTraditional();
            if (text == null) {
                return null;
            }
        }
        return fromString(text, language);
    }

    /**
     * Returns null unless the text is exactly one non-blank character. (char) 0 is passed as
     * CharConverter's default and treated as "no conversion", which also gives null.
     */
    public static SymbolSyllable fromString(String text, Language language) {
        if (text == null) {
            return null;
        }
        if (text.length() != 1 || StringUtils.isBlank(text)) {
            return null;
        }
        char simplified = CharConverter.convert(text.charAt(0), (char) 0);
        if (simplified != 0) {
            return new SymbolSyllable(String.valueOf(simplified), language);
        }
        return null;
    }

    /**
     * Under DisplayMode.NONE it yields an empty string. Every other mode shows the stored
     * character, while formatUnstyled always shows it.
     */
    @Override
    public String format(DisplayMode displayModeOverride) {
        if (displayModeOverride == DisplayMode.NONE)
            return "";
        return raw;
    }

    @Override
    public String formatUnstyled(DisplayMode displayModeOverride) {
        return raw;
    }

    @Override
    public int getTone() {
        return 0;
    }

    @Override
    public boolean hasKnownTone() {
        return false;
    }

    private SymbolSyllable(String raw, Language language) {
        super(raw, language);
    }

}
