/*
 * Holds the five display choices a caller makes for one language in an object that never changes,
 * which FontLoader and renderers read. It does not override equals or hashCode, so maps keyed by
 * it, such as FontLoader's, tell entries apart by identity.
 */
package com.lannora.dictroid.lang.zh;

import com.lannora.dictroid.util.DataProvider;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.phonetic.DisplayMode;

/**
 * The caller's choice of how words of one language are displayed.
 */
public class ChineseEntry implements DataProvider {

    public enum ChineseKind {
        /**
         * The hanzi carry the tone colours.
         */
        HANZI,
        /**
         * The phonetic text carries the tone colours.
         */
        PHONETIC
    }

    /**
     * Which scripts are shown, and which comes first.
     */
    public enum ChineseSettings {
        /**
         * The order of the scripts in the name decides which comes first; SIMP and TRAD show one
         * script, and the other two show both.
         */
        SIMP, TRAD, SIMP_TRAD, TRAD_SIMP;

        public boolean isSimplifiedFirst() {
            return this == SIMP || this == SIMP_TRAD;
        }

        public boolean showsBoth() {
            return this == SIMP_TRAD || this == TRAD_SIMP;
        }

        /**
         * True for TRAD and TRAD_SIMP, the two settings in which traditional comes first.
         */
        public boolean prefersTraditional() {
            return !isSimplifiedFirst();
        }
    }

    private final Language language;
    private final ChineseKind kind;
    private final ChineseSettings settings;
    private final DisplayMode displayMode;
    /**
     * Its colours need one slot for each tone from 0 up to the language's highest tone: six for
     * CMN and seven for YUE.
     */
    private final ToneColors toneColors;

    public ChineseEntry(Language language, ChineseKind kind, ChineseSettings settings,
                        DisplayMode displayMode, ToneColors toneColors) {
        this.language = language;
        this.kind = kind;
        this.settings = settings;
        this.displayMode = displayMode;
        this.toneColors = toneColors;
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    public ChineseKind getKind() {
        return kind;
    }

    public ChineseSettings getSettings() {
        return settings;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public ToneColors getToneColors() {
        return toneColors;
    }
}
