package com.lannora.dictroid.lang.zh;

/**
 * Converts full-width symbols and letters to their plain half-width forms.
 */
public class CharConverter {

    private static final char FULL_WIDTH_FIRST = '\uFF01';
    private static final char FULL_WIDTH_LAST = '\uFF5E';
    private static final int FULL_WIDTH_OFFSET = FULL_WIDTH_FIRST - '!';

    private CharConverter() {
    }

    /**
     * @param c   the character to convert; a visible ASCII character stays itself
     * @param def returned for a character with no plain form, such as a hanzi
     * @return the plain form, e.g. ',' for '，' and 'A' for 'Ａ'
     */
    public static char convert(char c, char def) {
        if (c >= FULL_WIDTH_FIRST && c <= FULL_WIDTH_LAST) {
            return (char) (c - FULL_WIDTH_OFFSET);
        }
        if (c > ' ' && c <= '~') {
            return c;
        }
        return def;
    }
}
