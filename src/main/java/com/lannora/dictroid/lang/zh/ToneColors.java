package com.lannora.dictroid.lang.zh;

/**
 * The colours that text of each tone is shown in, chosen by the caller.
 */
public class ToneColors {

    private final int[] colors;

    /**
     * @param colors one colour per tone, from tone 0 (no tone) up to the language's highest tone
     */
    public ToneColors(int... colors) {
        this.colors = colors.clone();
    }

    public int getColor(int tone) {
        return colors[tone];
    }
}
