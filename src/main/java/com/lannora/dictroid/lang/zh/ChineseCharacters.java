package com.lannora.dictroid.lang.zh;

public class ChineseCharacters {

    private ChineseCharacters() {
    }

    /**
     * @return whether the code point is a character of the Han script
     */
    public static boolean isHanzi(int codePoint) {
        return Character.isValidCodePoint(codePoint)
                && Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    /**
     * @return whether the code point is in one of Unicode's punctuation categories
     */
    public static boolean isPunctuation(int codePoint) {
        switch (Character.getType(codePoint)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
