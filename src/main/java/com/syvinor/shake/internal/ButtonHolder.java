/*
 * Holds a weak reference to the current activity and the single bubble view shown in it, and hands
 * out ShakeButton objects whose methods all work on those two fields. setActivityRef must be
 * called before attach can succeed; until then attach returns false. Every button from
 * createButton shares this holder's state, so separate buttons drive the same bubble.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Creates and holds the bubble button for the current activity.
 */
public class ButtonHolder {

    /**
     * Weak so the holder does not by itself keep the activity in memory; get() can return null
     * once it is collected.
     */
    private WeakReference<Activity> activityRef;

    /**
     * The bubble from the most recent attach call; null before the first one and replaced on each
     * later attach.
     */
    private ReportBubble button;

    public void setActivityRef(WeakReference<Activity> ref) {
        activityRef = ref;
    }

    /**
     * Each call returns a new anonymous ShakeButton, but all of them read and write this holder's
     * activityRef and button fields.
     */
    public ShakeButton createButton() {
        ShakeButton b = new ShakeButton() {
            @Override
            public boolean attach(boolean showReportButton, boolean showScreenshot, boolean showScreenRecording) {
                // A collected activity is treated like a finishing one.
                if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                    return false;
                }

                // An earlier bubble still attached is detached before it is replaced.
                if (button != null && button.isAttached()) button.detach(activityRef.get());
                // The screen-recording flag is passed before the screenshot flag, the reverse of
                // this method's own parameter order.
                button = new ReportBubble(activityRef.get(), showReportButton, showScreenRecording, showScreenshot);

                button.attach(activityRef.get());
                // Success is read back from the bubble's attached state after attach rather than
                // assumed.
                return button.isAttached();
            }

            @Override
            public void detach() {
                if (activityRef != null && activityRef.get() != null && button != null) {
                    button.detach(activityRef.get());
                }
            }

            @Override
            public void setListener(ReportBubble.ReportBubbleListener listener) {
                if (button != null) {
                    button.setListener(listener);
                }
            }

            @Override
            public void setPosition(float xPercent, float yPercent) {
                if (activityRef != null) {
                    // Stores the position as percentages under two preference keys; the bubble
                    // itself is not moved here.
                    SharedPrefs.putFloat(activityRef.get(), "bubble_x_percent", xPercent);
                    SharedPrefs.putFloat(activityRef.get(), "bubble_y_percent", yPercent);
                }
            }

            @Override
            public boolean isAttached() {
                if (activityRef != null && button != null) {
                    return button.isAttached();
                }
                return false;
            }

            @Override
            public void update(boolean showReportButton, boolean showScreenshot, boolean showScreenRecording) {
                // Reconfigures the existing bubble in place, so attach must have run first; button
                // is used without a null check.
                button.configure(showReportButton, showScreenRecording, showScreenshot);
            }
        };
        return b;
    }
}
