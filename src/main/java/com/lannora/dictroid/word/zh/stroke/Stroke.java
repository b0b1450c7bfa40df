package com.lannora.dictroid.word.zh.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * One stroke: its filled outline and its visual path, the centre line from its start.
 */
public class Stroke {

    private final Path outline;
    private final RectF bounds = new RectF();
    private final Point labelPosition;

    /**
     * Measures the visual path
     */
    final PathMeasure measure;

    /**
     * Length of the visual path
     */
    final float length;

    private Stroke(Path outline, Path visualPath) {
        this.outline = outline;
        outline.computeBounds(bounds, true);
        this.measure = new PathMeasure(visualPath, false);
        this.length = measure.getLength();
        float[] start = new float[2];
        measure.getPosTan(0, start, null);
        this.labelPosition = new Point((int) start[0], (int) start[1]);
    }

    /**
     * @param endDistance the distance along the outline at which the visual path ends; the visual
     *                    path already holds that point
     */
    public static Stroke create(Path outline, Path visualPath, int endDistance) {
        return new Stroke(outline, visualPath);
    }

    /**
     * @return the stroke's start point, where its number goes
     */
    public Point getLabelPosition() {
        return labelPosition;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void draw(Paint paint, Canvas canvas) {
        canvas.drawPath(outline, paint);
    }
}
