package com.lannora.dictroid.lang.syllables;

import android.icu.text.Transliterator;

import com.lannora.dictroid.lang.a.Notation;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.word.zh.phonetic.DisplayMode;
import com.lannora.dictroid.word.zh.phonetic.Syllable;
import com.lannora.dictroid.word.zh.phonetic.ToneNumberedSyllable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks up Mandarin syllables written with a tone number, such as "de5".
 */
public class SyllableLookup {

    private static final SyllableLookup INSTANCE = new SyllableLookup();

    private static final Pattern TONE_NUMBERED = Pattern.compile("([a-zü:]+)([1-5])",
            Pattern.CASE_INSENSITIVE);

    private final Map<String, Syllable> syllables = new ConcurrentHashMap<>();

    private SyllableLookup() {
    }

    public static SyllableLookup getInstance() {
        return INSTANCE;
    }

    /**
     * @return the syllable, or null when the text is not a tone-numbered syllable
     */
    public Syllable getSyllable(String text) {
        return syllables.computeIfAbsent(text, SyllableLookup::parse);
    }

    private static Syllable parse(String text) {
        Matcher matcher = TONE_NUMBERED.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        return new NumberedSyllable(matcher.group(1), Integer.parseInt(matcher.group(2)));
    }

    private static class NumberedSyllable extends ToneNumberedSyllable {

        /**
         * Writes a pinyin base in zhuyin symbols, without the tone mark it would add.
         * Transliterators are not to be shared between threads unsynchronised.
         */
        private static final Transliterator ZHUYIN =
                Transliterator.getInstance("Latin-Bopomofo; [ˉˊˇˋ˙] Remove");

        NumberedSyllable(String base, int tone) {
            super(base, tone, Language.CMN);
        }

        @Override
        public String format(DisplayMode displayModeOverride) {
            return formatUnstyled(displayModeOverride);
        }

        @Override
        public String formatUnstyled(DisplayMode displayModeOverride) {
            if (displayModeOverride == DisplayMode.NONE)
                return "";
            if (displayModeOverride == Notation.ZHUYIN_MARKED) {
                synchronized (ZHUYIN) {
                    return ZHUYIN.transliterate(base);
                }
            }
            return raw;
        }
    }
}
