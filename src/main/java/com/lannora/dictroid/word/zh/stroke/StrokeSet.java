/*
 * Parses a packed byte array into strokes and draws them. Each stroke is a closed outline Path
 * plus a visual path that runs between the outline's two sides. Each stroke record holds a split
 * distance, a start point and a series of line or quadratic commands ending in a zero byte, with
 * coordinates scaled by 4 and the distance scaled by 8. fromBytes walks the outline before the
 * split, pairs each sample with the nearest point after it and joins points placed part way
 * between them into a smoothed visualPath that ends at the split point.
 */
package com.lannora.dictroid.word.zh.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of Chinese character strokes.
 */
public class StrokeSet {

    private static final String TAG = StrokeSet.class.getSimpleName();

    final int size;
    final List<Stroke> strokes;

    private StrokeSet(int size, List<Stroke> strokes) {
        this.size = size;
        this.strokes = strokes;
    }

    /**
     * Reads stroke records until the stream is exhausted, so an empty array yields a set with zero
     * strokes.
     */
    public static StrokeSet fromBytes(int size, byte[] bytes) {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        List<Stroke> strokes = new ArrayList<>();
        while (true) {
            int first = bais.read();
            if (first < 0) break;
            // A byte of 50 puts the split 400 units along the outline.
            int endDistance = 8 * first;
            Path path = new Path();
            int startX = 4 * bais.read();
            int startY = 4 * bais.read();
            path.moveTo(startX, startY);
            while (true) {
                int cx = bais.read();
                // A zero byte or the end of the stream ends this stroke. A value of 1 marks a
                // line, and any other value is itself the control x of a quadratic, so that x is
                // always at least 8.
                if (cx <= 0) break;
                if (cx == 1) {
                    path.lineTo(4 * bais.read(), 4 * bais.read());
                } else {
                    path.quadTo(4 * cx, 4 * bais.read(), 4 * bais.read(), 4 * bais.read());
                }
            }
            // Closing the path makes the measured length include the segment back to the start
            // point, which is part of the second stretch searched below.
            path.close();
            PathMeasure m = new PathMeasure(path, false);
            int segmentLength = (int) m.getLength();
            float[] posArr = new float[2];
            // This outline point, endDistance along, becomes the end point of the visual path.
            m.getPosTan(endDistance, posArr, null);
            float posX = posArr[0];
            float posY = posArr[1];
            Path visualPath = new Path();
            visualPath.moveTo(startX, startY);
            // Ratio of the remaining outline to the first part. Length 800 with endDistance 400
            // gives 1.0, so fractionForward becomes 0.5 (the midpoint between the two sides).
            float lenRatio = ((float) segmentLength - endDistance) / endDistance;
            float fractionForward = lenRatio < 0.8f ? 0.4f : lenRatio < 1.2f ? 0.5f : 0.6f;
            // The offset distance shrinks as fractionForward grows: 0.4 gives 53, 0.5 gives 48 and
            // 0.6 gives 43.
            int lookAround = (int) (48.0 / (fractionForward + 0.5));
            int LOOK_INCREMENT = 8;
            // Skips samples near both ends of the first part. With endDistance 400, i runs from 60
            // to below 340 in steps of 8.
            int samplePadding = 20 + endDistance / 10;
            float prevX = -1, prevY = -1;
            double prevDist = Double.MIN_VALUE, nextDist = Double.MAX_VALUE;
            float[] posArr2 = new float[2];
            float[] tanArr = new float[2];
            for (int i=samplePadding; i < endDistance - samplePadding; i+=LOOK_INCREMENT) {
                m.getPosTan(i, posArr, tanArr);
                // Steps lookAround units from the sample, perpendicular to the outline's tangent,
                // to guess where the opposite side lies.
                float sampleX = posArr[0] + tanArr[1] * lookAround;
                float sampleY = posArr[1] - tanArr[0] * lookAround;
                float closestEndX = sampleX, closestEndY = sampleY;
                double currNearest = Double.MAX_VALUE;
                //try to find actual end point if seems reasonably close
                for (int j=endDistance; j < segmentLength; j+=LOOK_INCREMENT) {
                    if (m.getPosTan(j, posArr2, null)) {
                        double dist = Math.hypot(sampleX - posArr2[0], sampleY - posArr2[1]);
                        if (dist < currNearest) {
                            closestEndX = posArr[0] + (posArr2[0] - posArr[0]) * fractionForward;
                            closestEndY = posArr[1] + (posArr2[1] - posArr[1]) * fractionForward;
                            currNearest = dist;
                        }
                    }
                }
                double endToSample = Math.hypot(prevX - closestEndX, prevY - closestEndY);
                // Skips points within 8 units of the last accepted one. The first sample passes
                // because the -1 sentinel is far from any real point.
                if (endToSample < 8) continue;
                double distFromStart = Math.hypot(closestEndX - startX, closestEndY - startY);
                double distFromEnd = Math.hypot(closestEndX - posX, closestEndY - posY);
                boolean better = false;
                // In the first half, a point that moves back toward the start is dropped below 64
                // units and otherwise put to the extra test. In the second half, a point that
                // moves away from the split point is dropped within 64 units of the split and
                // otherwise tested, except below 64 units.
                if (i < endDistance / 2) {
                    //start-ish
                    if (distFromStart < prevDist) {
                        if (i < 64) {
                            continue;
                        } else {
                            better = true;
                        }
                    }
                } else {
                    //end -ish
                    if (distFromEnd > nextDist) {
                        if (i > endDistance - 64) {
                            continue;
                        } else if (i < 64) {
                            better = false;
                        } else {
                            better = true;
                        }
                    }
                }
                if (better) {
                    // Drops the point if it lies closer than the previous point to the outline
                    // position 64 units earlier. i is at least 64 whenever better is set.
                    m.getPosTan(i - 64, posArr, null);
                    //avoid being excessively better than previous points
                    if (Math.hypot(closestEndX - posArr[0], closestEndY - posArr[1])
                          < Math.hypot(prevX - posArr[0], prevY - posArr[1]))
                        continue;
                }
                //quadratic segments through midpoints avoid sharp corners
                if (prevX < 0 || prevY < 0) {
                    // The first accepted point gets a straight line. Later points become quadratic
                    // controls that end at midpoints, so the curve passes through the midpoints
                    // rather than the points themselves.
                    visualPath.lineTo(closestEndX, closestEndY);
                } else {
                    visualPath.quadTo(prevX, prevY, (prevX + closestEndX) / 2f,
                          (prevY + closestEndY) / 2f);
                }
                prevDist = distFromStart;
                nextDist = distFromEnd;
                prevX = closestEndX;
                prevY = closestEndY;
            }
            // Every visual path finishes at the outline point at the split distance.
            visualPath.lineTo(posX, posY);
            strokes.add(Stroke.create(path, visualPath, endDistance));
        }
        return new StrokeSet(size, strokes);
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    /**
     * An index outside 0 to getStrokeCount() − 1 throws, following List.get.
     */
    public Stroke getStroke(int index) {
        return strokes.get(index);
    }

    public void draw(Paint paint, Canvas canvas) {
        for (Stroke stroke : strokes) {
            // When the flag is on, strokes whose bounds lie entirely outside the canvas clip are
            // skipped and logged rather than drawn.
            if (StrokeConfig.quickRejectEnabled && canvas.quickReject(stroke.getBounds(),
                    Canvas.EdgeType.AA)) {
                Log.d(TAG, "quickRejectStroke");
                continue;
            }
            stroke.draw(paint, canvas);
        }
    }

}
