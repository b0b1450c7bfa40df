/*
 * Checks that StrokeSet decodes a compact stroke table into paths that paint onto a canvas and
 * skip strokes outside the clip. It also checks that the set drives StrokeOrderAnimator, which
 * numbers each stroke at its start point. Canvas and animator subclasses count calls and capture
 * drawn text rather than reading internals.
 */
package com.lannora.dictroid.word.zh.stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrokeSetTest {

    /**
     * A bar from (60,120) to (440,160), then one from (220,200) to (260,480).
     */
    static final byte[] TWO_BARS = {50, 15, 30, 1, 110, 30, 1, 110, 40, 1, 15, 40, 0,
            42, 55, 50, 1, 65, 50, 1, 65, 120, 1, 55, 120, 0};

    @Test
    public void drawsStrokesAndNumbersThem() {
        StrokeSet strokes = StrokeSet.fromBytes(512, TWO_BARS);
        assertEquals(2, strokes.getStrokeCount());
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        strokes.draw(ink, new Canvas(bitmap));
        // Pixels inside the first and second bars turn black, while one between them stays white.
        assertEquals(Color.BLACK, bitmap.getPixel(250, 140));
        assertEquals(Color.BLACK, bitmap.getPixel(240, 400));
        assertEquals(Color.WHITE, bitmap.getPixel(100, 300));
        final int[] paths = {0};
        Canvas top = new Canvas(bitmap) {
            @Override
            public void drawPath(android.graphics.Path path, Paint paint) {
                paths[0]++;
            }
        };
        // The clip ends at y 180, so only the first bar, at y 120 to 160, can show; the second
        // starts at 200, so drawPath runs once.
        top.clipRect(0, 0, 512, 180);
        strokes.draw(ink, top);
        assertEquals(1, paths[0]);

        Paint label = new Paint();
        label.setColor(Color.rgb(160, 0, 0));
        final int[] invalidated = {0};
        StrokeOrderAnimator animator = new StrokeOrderAnimator(strokes, label) {
            @Override
            protected void invalidate() {
                invalidated[0]++;
            }
        };
        animator.getAnimator().start();
        // Idling the main looper for one second lets the started animator tick, and each tick
        // calls the counting invalidate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(invalidated[0] > 0);

        final List<String> labels = new ArrayList<>();
        animator.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text + "@" + (int) x + "," + paint.getColor());
                super.drawText(text, x, y, paint);
            }
        });
        // Labels sit at each stroke's starting x, 60 and 220, and are painted white; the pixel 40
        // to the left of the first start takes the label paint's color, so that paint is drawn
        // there too.
        assertEquals(List.of("1@60," + Color.WHITE, "2@220," + Color.WHITE), labels);
        assertEquals(label.getColor(), bitmap.getPixel(60 - 40, 120));
    }
}
