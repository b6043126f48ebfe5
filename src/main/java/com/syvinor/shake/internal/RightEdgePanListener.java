/*
 * Calls the callback once per gesture when a drag starts within edgeWidth of the view's right edge
 * and moves panDistance to the left. ACTION_DOWN decides whether the gesture is tracked, and any
 * action other than down or move ends tracking.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a pan starting at the right edge of the view and moving left.
 */
public class RightEdgePanListener implements View.OnTouchListener {

    private final float edgeWidth;
    private final float panDistance;
    private EdgePanCallback callback;
    private boolean fromEdge;
    private float startX;

    public RightEdgePanListener(Context context) {
        edgeWidth = ViewUtils.dpToPx(context, 24);
        panDistance = ViewUtils.dpToPx(context, 48);
    }

    public void setCallback(EdgePanCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                // Example: with edgeWidth at 72 px, a 1080 px wide view tracks a down at x ≥ 1008.
                fromEdge = startX >= view.getWidth() - edgeWidth;
                // Only a down at the edge is consumed; other downs are left to the view.
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && startX - event.getX() >= panDistance) {
                    // Cleared so one long drag fires only once.
                    fromEdge = false;
                    if (callback != null) {
                        callback.onRightEdgePan();
                    }
                }
                // Every move is consumed, whether tracked or not.
                return true;
            default:
                fromEdge = false;
                return false;
        }
    }

    public interface EdgePanCallback {
        void onRightEdgePan();
    }
}
