/*
 * Keeps an activity behind a weak reference and returns it only while it is still usable.
 * getActivity gives null when nothing was set, when the referent has been collected, or when the
 * activity is finishing or destroyed.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ActivityHolder {
    private WeakReference activityRef = null;

    public Activity getActivity() {
        Reference ref = activityRef;
        if (ref == null) {
            return null;
        }
        Activity activity = (Activity) ref.get();
        if (!isActivityAlive(activity)) {
            return null;
        }
        return activity;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }
}
