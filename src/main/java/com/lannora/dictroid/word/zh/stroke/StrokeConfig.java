package com.lannora.dictroid.word.zh.stroke;

public class StrokeConfig {

    /**
     * Whether strokes wholly outside the canvas clip are skipped when drawing
     */
    public static boolean quickRejectEnabled = true;

    private StrokeConfig() {
    }
}
