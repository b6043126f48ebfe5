/*
 * Lets a caller install or remove a pan touch listener and set its callback.
 */
package com.syvinor.shake.internal;

public interface TouchListenerController {
    void installTouchListener();
    void removeTouchListener();
    void setPanListener(RightEdgePanListener.EdgePanCallback callback);
}
