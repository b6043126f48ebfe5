/*
 * Turns every scroll gesture into a single onScrolled call and leaves other gestures to the
 * default handlers.
 */
package com.syvinor.shake.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Used for detecting also scrolls
 */
public abstract class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        onScrolled();

        // Returning true marks the scroll as consumed.
        return true;
    }

    public abstract void onScrolled();
}
