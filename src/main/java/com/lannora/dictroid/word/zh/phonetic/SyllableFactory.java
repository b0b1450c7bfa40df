package com.lannora.dictroid.word.zh.phonetic;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.lannora.dictroid.lang.syllables.SyllableLookup;
import com.lannora.dictroid.lang.zh.ToneColors;
import com.lannora.dictroid.util.Language;
import com.lannora.dictroid.util.StringUtils;
import com.lannora.dictroid.word.zh.ZhHanziWord;
import com.hanpingchinese.common.text.CustomTypefaceSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Factory to help parse syllables.
 */
public class SyllableFactory {

    /**
     * Never returns null: with no usable word it parses a null string, giving the empty syllable.
     */
    public static Syllable forWord(ZhHanziWord word, Language language) {
        return forWordOrString(null, word, language);
    }

    public static Syllable forString(String phoneticStr, Language language) {
        return fromText(phoneticStr, language);
    }

    /**
     * Prefers a symbol syllable from the word, otherwise parses the string.
     *
     * @param phoneticStr - optional phonetic string
     * @param word        - optional word
     * @param language    the language for the phonetic
     * @return the syllable, guaranteed to be non-null
     */
    public static Syllable forWordOrString(String phoneticStr, ZhHanziWord
            word, Language language) {
        // A single-character word becomes a SymbolSyllable; otherwise the phonetic string is used.
        if (word != null) {
            SymbolSyllable syllable = SymbolSyllable.fromWord(word, language);
            if (syllable != null) {
                return syllable;
            }
        }
        return fromText(phoneticStr, language);
    }


    /**
     * @param text     the text to parse
     * @param language the language for the phonetic
     * @return a matching syllable
     */
    private static Syllable fromText(String text, Language language) {
        // Blank text and "?" both give the cached EmptySyllable, matching EmptySyllable's raw
        // form.
        if (StringUtils.isBlank(text) || "?".equals(text)) {
            return EmptySyllable.of(language);
        }

        if (language == Language.CMN) {
            // Compared before trimming, so only exactly "d" gets de5 as its tone equivalent.
            if ("d".equals(text)) {
                Syllable de = SyllableLookup.getInstance().getSyllable("de5");
                // If the lookup returns anything other than a ToneNumberedSyllable, this falls
                // through to a syllable with no equivalent.
                if (de instanceof ToneNumberedSyllable) {
                    return new EquivalentSyllable(text.trim(),
                            (ToneNumberedSyllable) de, language);
                }
            }
        }

        // Raw text is trimmed; the syllable has no equivalent, so its tone is 0.
        return new EquivalentSyllable(text.trim(), null, language);
    }

    static {
        // Runs before TONE_MARKS is assigned below, so this block must not read that field.
        final Map<Character, String> toneMarksByLetter = buildToneMarks();
        TONE_MARKS_BY_LETTER = toneMarksByLetter;
        LETTER_BY_TONE_MARK = invert(toneMarksByLetter);
    }

    public static final String TONE_MARKS =
            "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ ḿ   ńňǹ"
                    .replaceAll("\\s+", "");

    public static final Map<Character, String> TONE_MARKS_BY_LETTER;
    public static final Map<Character, Character> LETTER_BY_TONE_MARK;

    /**
     * Each letter owns a fixed four-character slot in tone order, e.g. 'a' is substring(0, 4). A
     * space fills a slot with no marked form, so every slot stays four characters and the offsets
     * stay aligned.
     */
    private static Map<Character, String> buildToneMarks() {
        // four tone marks per letter, padded with spaces where a tone has none
        String marks = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ ḿ   ńňǹ";
        Map<Character, String> dict = new HashMap<Character, String>();
        dict.put('a', marks.substring(0, 4));
        dict.put('e', marks.substring(4, 8));
        dict.put('i', marks.substring(8, 12));
        dict.put('o', marks.substring(12, 16));
        dict.put('u', marks.substring(16, 20));
        dict.put('v', marks.substring(20, 24));
        dict.put('m', marks.substring(24, 28));
        dict.put('n', marks.substring(28, 32));
        return dict;
    }

    /**
     * Maps each marked vowel back to its plain letter, e.g. 'á' to 'a'.
     */
    private static Map<Character, Character> invert(
            Map<Character, String> dict) {
        Map<Character, Character> inverted = new HashMap<Character,
                Character>();
        for (Map.Entry<Character, String> entry : dict.entrySet()) {
            char plain = entry.getKey();
            for (char accented : entry.getValue().toCharArray()) {
                // Padding spaces are skipped, so whitespace never maps to a letter.
                if (!Character.isWhitespace(accented)) {
                    inverted.put(accented, plain);
                }
            }
        }
        return inverted;
    }


    /**
     * @param syllable     the syllable
     * @param displayMode  the display mode
     * @param typeface     the typeface for styling
     * @param toneColors   the tone colors for styling
     * @return the formatted text for the string
     */
    public static CharSequence styled(Syllable syllable,
                                      DisplayMode displayMode,
                                      Typeface typeface,
                                      ToneColors toneColors) {
        // Only a null syllable yields null; writers that pass factory syllables always get text.
        if (syllable == null)
            return null;

        // With no styling resources the plain formatted text is returned.
        if (typeface == null && toneColors == null) {
            return syllable.format(displayMode);
        }
        int tone = syllable.getTone();
        // Toneless syllables, such as symbols, placeholders and those without an equivalent, get
        // no typeface or colour.
        if (tone <= 0) {
            // No tone, so no special styling
            return syllable.format(displayMode);
        }
        // The typeface span covers the whole formatted text.
        if (toneColors == null) {
            // Only the typeface is applied
            if (typeface == null) {
                return syllable.format(displayMode);
            }
            SpannableString text = new SpannableString(syllable.format(displayMode));
            text.setSpan(new CustomTypefaceSpan(typeface),
                    0, text.length(), 0);
            return text;
        }
        // Coloured text is built from formatUnstyled, so the syllable's own styling does not mix
        // with the tone colour.
        SpannableString text = new SpannableString(
                syllable.formatUnstyled(displayMode));
        text.setSpan(new ForegroundColorSpan(toneColors.getColor(tone)), 0, text
                .length(), 0);
        if (typeface != null) {
            text.setSpan(new CustomTypefaceSpan(typeface), 0, text.length(), 0);
        }
        return text;
    }

    private static final String TAG = SyllableFactory.class.getSimpleName();
    private static Pattern pattern;

}
