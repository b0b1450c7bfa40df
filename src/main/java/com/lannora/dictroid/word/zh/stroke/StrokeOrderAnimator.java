/*
 * Draws numbered stroke-order labels as growing circles over a StrokeSet, driven by a
 * ValueAnimator whose value runs from 0 to the total duration in milliseconds. The constructor
 * sizes the text and the duration from the stroke count and adds listeners that copy the animated
 * value into progress and call the abstract invalidate, so a subclass can redraw and call draw.
 * draw lazily builds a FrameDrawer that gives each stroke one label point, moved away from crowded
 * spots, and keeps it behind a soft reference. On each frame, every label is scaled by how far
 * progress has passed that label's own start, which comes 50 ms after the previous label's.
 */
package com.lannora.dictroid.word.zh.stroke;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StrokeOrderAnimator {

    private static final String TAG = StrokeOrderAnimator.class.getSimpleName();

    private final StrokeSet strokeSet;
    private final Paint paint;
    private final TextPaint textPaint;
    private final ValueAnimator animator;

    /**
     * Holds -1 until the animation starts, so drawFrame draws nothing. Start sets it to 0, each
     * update copies the animated value, and end or cancel sets Float.MAX_VALUE so every label is
     * drawn full size.
     */
    private float progress = -1; // animation progress, starts at 0

    /**
     * Keyed by the integer text size, which stays fixed after construction. The soft reference
     * lets the garbage collector drop the label layout, and draw rebuilds it when that happens.
     */
    private Map<Integer, SoftReference<FrameDrawer>> frameCache = new HashMap<>();

    public StrokeOrderAnimator(StrokeSet strokeSet, Paint paint) {
        this.strokeSet = strokeSet;
        this.paint = paint;
        this.textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // Picks white text on a dark circle paint and black text on a light one.
        textPaint.setColor(
              Color.luminance(paint.getColor()) < 0.5 ? Color.WHITE : Color.BLACK);
        // Shrinks the text by 3 per stroke, with a floor of 60: 5 strokes give 75, and 10 or more
        // give 60.
        textPaint.setTextSize(Math.max(90f - strokeSet.getStrokeCount() * 3, 60f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Gives each label 300 ms, with each one starting 50 ms after the last, so the last label
        // finishes exactly at the end: 5 strokes give 500 ms.
        final int animationDuration = (strokeSet.getStrokeCount() - 1) * 50 + 300;
        animator = ValueAnimator.ofFloat(0, animationDuration);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
                progress = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                // A cancelled run jumps to the final frame, with all labels complete.
                progress = Float.MAX_VALUE;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progress = Float.MAX_VALUE;
            }
        });
    }

    /**
     * Called on every animator update, so the subclass can schedule a redraw that reaches draw.
     */
    protected abstract void invalidate();

    public ValueAnimator getAnimator() {
        return animator;
    }

    public void draw(Canvas canvas) {
        int referenceTextSize = (int) textPaint.getTextSize();
        SoftReference<FrameDrawer> frameDrawerRef = frameCache.get(referenceTextSize);
        FrameDrawer frameDrawer = frameDrawerRef != null ? frameDrawerRef.get() : null;
        if (frameDrawer == null) {
            frameDrawer = createFrameDrawer(referenceTextSize);
            frameCache.put(referenceTextSize, new SoftReference<>(frameDrawer));
        }
        frameDrawer.drawFrame(progress, canvas);
    }

    private FrameDrawer createFrameDrawer(int referenceTextSize) {
        // The circle radius is two thirds of the text size, for example 50 at size 75. Samples
        // along a stroke are spaced half a radius apart.
        final int radius = (int) (referenceTextSize * 2f / 3f);
        List<Point> points = new ArrayList<>();
        float[] pos = new float[2];
        for (int i=0; i < strokeSet.getStrokeCount(); ++i) {
            Stroke stroke = strokeSet.strokes.get(i);
            Point strokePoint = stroke.getLabelPosition();
            int startPos = radius / 2;
            double furthestDistOnEndcap = Integer.MIN_VALUE;
            //limit the number of positions tried
            double maxPositions = Math.min(Math.max(stroke.length / 3, 100), stroke.length);
            // The first pass jumps j from 0 to startPos, so samples fall at startPos, 2·startPos
            // and so on.
            for (int j = 0; j < maxPositions; j += startPos) {
                if (j == 0) j = startPos;
                else if (j == startPos) j = 0;
                stroke.measure.getPosTan(j, pos, null);
                //find the furthest point on the endcap used for this stroke, excluding points within radius distance from another endcap
                boolean foundNearbyLabel = false;
                for (Point otherPoint : points) {
                    double dist = Math.hypot(otherPoint.x - pos[0], otherPoint.y - pos[1]);
                    if (dist >= radius * 2) continue;
                    foundNearbyLabel = true;
                    // Favours spots near the stroke start. With dist 60 at j 25 on a stroke of
                    // length 200, the weighted value is 60·175/200 = 52.5. The first crowded
                    // sample always wins because the running maximum starts at Integer.MIN_VALUE.
                    double realDist = (dist * (stroke.length - j)) / stroke.length; //weight by distance from the stroke start
                    if (realDist > furthestDistOnEndcap) {
                        furthestDistOnEndcap = realDist;
                        strokePoint = new Point((int) pos[0], (int) pos[1]);
                    }
                }
                //stop once no earlier label is nearby
                if (foundNearbyLabel) continue;
                // Ends at the first sample with no earlier label within two radii. That sample
                // itself is not taken, so a stroke whose first sample is already clear keeps
                // getLabelPosition.
                break;
            }
            points.add(strokePoint);
        }
        return new FrameDrawer() {

            private final TextPaint scratchPaint = new TextPaint();

            @Override
            public void drawFrame(float progress, Canvas canvas) {
                // Covers both the -1 not-started state and the 0 set at start.
                if (progress <= 0) {
                    return;
                }
                scratchPaint.set(textPaint);
                for (int i = 0; i < points.size(); ++i) {
                    Point point = points.get(i);
                    // For example, progress 200 for label index 2 gives (200 − 100)/300 ≈ 0.33, so
                    // a 50 radius becomes about 16.7 and size-75 text becomes 25.
                    float animProgress = (progress - i * 50) / 300f;
                    if (animProgress <= 0) continue;
                    if (animProgress > 1) animProgress = 1f;
                    float currRadius = radius * animProgress;
                    canvas.drawCircle(point.x, point.y, currRadius, paint);
                    TextPaint scaledPaint;
                    if (animProgress == 1) {
                        scaledPaint = textPaint;
                    } else {
                        scaledPaint = scratchPaint;
                        scratchPaint.setTextSize(textPaint.getTextSize() * animProgress);
                    }
                    // Moves the baseline down by half the current radius so the number sits
                    // roughly centred in the circle. Labels are numbered from 1 in stroke order.
                    canvas.drawText(String.valueOf(i + 1), point.x, point.y + currRadius / 2,
                          scaledPaint);
                }
            }
        };
    }

    private interface FrameDrawer {

        void drawFrame(float progress, Canvas canvas);
    }

}
