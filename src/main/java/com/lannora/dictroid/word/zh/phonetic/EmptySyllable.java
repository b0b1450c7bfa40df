/*
 * Provides the "?" syllable used when a phonetic is unknown or blank, with one shared instance per
 * language. It reports tone 0 and no known tone, so SyllableFactory.styled leaves it uncoloured.
 */
package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;

import java.util.HashMap;
import java.util.Map;

/**
 * Placeholder syllable "?" for unknown phonetics, cached per language.
 */
public class EmptySyllable extends AbstractSyllable {


    /**
     * Under DisplayMode.NONE it yields an empty string, and in every other mode it yields "?".
     */
    @Override
    public String format(DisplayMode displayModeOverride) {
        if (displayModeOverride == DisplayMode.NONE)
            return "";
        return raw;
    }

    /**
     * Ignores the display mode and returns "?" even for NONE.
     */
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

    /**
     * Lazily creates and caches one instance per language. The method is synchronized because the
     * backing HashMap is shared between all callers.
     */
    public static synchronized EmptySyllable of(Language lang) {
        EmptySyllable empty = INSTANCES.get(lang);
        if (empty == null) {
            empty = new EmptySyllable(lang);
            INSTANCES.put(lang, empty);
        }
        return empty;
    }

    private EmptySyllable(Language language) {
        super("?", language);
    }

    private static final Map<Language, EmptySyllable> INSTANCES
            = new HashMap<Language,
            EmptySyllable>();

}
