package com.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the fingers place a view: one finger drags it, two fingers pinch to scale it and twist to
 * rotate it. Finger positions are mapped through the view's own move, scale and turn, as the parent
 * sees them, so the view's movement does not feed back into the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startSpan, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The points are mapped once, before the switch, so every case works in parent
        // coordinates.
        float[] points = inParent(view, event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = points[0];
            lastY = points[1];
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Only the second finger starts a pinch. A third finger leaves the start values as
            // they are.
            if (event.getPointerCount() == 2) {
                startSpan = span(points);
                startAngle = angle(points);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() == 1) {
                view.setTranslationX(view.getTranslationX() + points[0] - lastX);
                view.setTranslationY(view.getTranslationY() + points[1] - lastY);
                lastX = points[0];
                lastY = points[1];
            } else if (startSpan > 0) {
                float scale = startScale * span(points) / startSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(startRotation + angle(points) - startAngle);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // The drag goes on with the finger that stays.
            int stays = event.getActionIndex() == 0 ? 1 : 0;
            lastX = points[2 * stays];
            lastY = points[2 * stays + 1];
            break;
        }
        return true;
    }

    /** The first two pointers, x and y each, as the parent sees them (less the view's offset). */
    private static float[] inParent(View view, MotionEvent event) {
        float[] points = new float[4];
        // With one finger, the second pair stays 0 and is never read.
        for (int i = 0; i < Math.min(2, event.getPointerCount()); i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);
        return points;
    }

    private static float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        // Angles are in degrees with y pointing down, as setRotation uses them. A pair turned from
        // left-right to top-bottom gives 90.
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
