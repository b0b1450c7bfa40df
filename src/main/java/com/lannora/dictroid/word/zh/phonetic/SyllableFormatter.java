package com.lannora.dictroid.word.zh.phonetic;

import com.lannora.dictroid.util.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that convert, compare and format syllable lists.
 */
public class SyllableFormatter {

    private SyllableFormatter() {
    }

    /**
     * @return the only syllable of the list, or null when it has none or several
     */
    public static Syllable singleSyllable(SyllableList list) {
        List<Syllable> syllables = toList(list);
        return syllables != null && syllables.size() == 1 ? syllables.get(0) : null;
    }

    /**
     * @return the syllables in order, or null for a null list
     */
    public static List<Syllable> toList(SyllableList list) {
        if (list == null) return null;
        List<Syllable> syllables = new ArrayList<Syllable>();
        list.matches(syllables::add);
        return syllables;
    }

    /**
     * @return the empty list for no syllables, the syllable itself for one, else a sequence
     */
    public static SyllableList toSyllableList(List<Syllable> syllables, Language language) {
        switch (syllables.size()) {
            case 0:
                return EmptySyllableList.of(language);
            case 1:
                return syllables.get(0);
            default:
                return new SyllableSequence(syllables, language);
        }
    }

    /**
     * @return the raw text of the syllables separated by spaces, "" when there are none
     */
    public static String toKey(Phonetic phonetic) {
        TextPhoneticWriter writer = new TextPhoneticWriter(null, phonetic.getLanguage());
        writer.append(phonetic);
        return writer.toString();
    }

    /**
     * Empty phonetics are equivalent whatever their language; others need the same language and
     * the same syllables, whatever their classes.
     */
    public static boolean equivalent(Phonetic a, Phonetic b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() == b.isEmpty();
        }
        return a.getLanguage() == b.getLanguage() && toKey(a).equals(toKey(b));
    }

    public static String describe(Phonetic phonetic) {
        return toKey(phonetic);
    }

    public static String format(Syllable syllable, DisplayMode displayMode) {
        return syllable.format(displayMode);
    }
}
