/*
 * Controls the floating bubble: attach shows it with three visibility flags, update changes those
 * flags in place, detach removes it, and the setters store its listener and position.
 */
package com.syvinor.shake.internal;

public interface ShakeButton {

    /**
     * Returns true if attaching was successful, otherwise false.
     */
    boolean attach(boolean showReportButton, boolean showScreenshot, boolean showScreenRecording);

    void detach();

    void setListener(ReportBubble.ReportBubbleListener listener);

    void setPosition(float xPercent, float yPercent);

    boolean isAttached();

    void update(boolean showReportButton, boolean showScreenshot, boolean showScreenRecording);
}
