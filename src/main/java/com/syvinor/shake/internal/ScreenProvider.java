package com.syvinor.shake.internal;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity the app shows now, weakly, so it is not kept alive.
 */
public class ScreenProvider {

    /**
     * Starts as an empty reference, so get() on it returns null before the first resume.
     */
    private WeakReference<Activity> activityReference = new WeakReference<>(null);

    /**
     * Callers must null-check get(), since the activity can be collected at any time.
     */
    public WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    public void setActivityReference(WeakReference<Activity> activityReference) {
        this.activityReference = activityReference;
    }

    public boolean isShakeScreenShown() {
        return ShakeState.isShakeScreenShown();
    }
}
