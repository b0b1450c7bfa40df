package com.lannora.dictroid.lang.a;

/**
 * Zhuyin tone marks.
 */
public class ToneMarks {

    /**
     * The marks of tones 1 to 5, indexed by tone - 1; tone 5 is the neutral tone.
     */
    public static final String[] marks = {"ˉ", "ˊ", "ˇ", "ˋ", "˙"};

    private ToneMarks() {
    }

    public enum ToneMarkSet {
        B('ㄅ');

        /**
         * The zhuyin symbol
         */
        public final char symbol;

        ToneMarkSet(char symbol) {
            this.symbol = symbol;
        }
    }
}
