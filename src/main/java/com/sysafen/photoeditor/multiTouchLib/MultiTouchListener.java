/*
 * Turns touch events on a view into changes of its translation, scale and rotation, working from
 * deltas against the values saved at the previous event. One-finger moves shift the view by raw
 * screen offsets; with a second finger down, each move multiplies the scale by the change in
 * finger distance and adds the change in angle.
 */
package com.sysafen.photoeditor.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; with two it also zooms (the fingers' distance) and
 * rotates (the angle of the line between them).
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastSpacing, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used for dragging because the view itself moves under
                // the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spacing = spacing(event), angle = angle(event);
                    // A zero spacing, with both fingers at one point, is skipped to avoid dividing
                    // by zero; a distance going from 100 to 120 scales by 1.2.
                    if (lastSpacing > 0) {
                        view.setScaleX(view.getScaleX() * spacing / lastSpacing);
                        view.setScaleY(view.getScaleY() * spacing / lastSpacing);
                    }
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastSpacing = spacing;
                    lastAngle = angle;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Consuming every event keeps the later moves of the gesture coming to this view.
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
