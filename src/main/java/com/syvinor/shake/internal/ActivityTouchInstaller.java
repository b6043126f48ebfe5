/*
 * Attaches one shared right-edge pan detector as the touch listener of an activity's decor view.
 * It hands out controllers that install or remove that listener, or set the callback it reports
 * to. The activity is held through a weak reference set separately, and each controller reads that
 * reference only when it is called.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ActivityTouchInstaller {

    private final RightEdgePanListener panDetector;
    /**
     * A raw WeakReference whose referent is cast to Activity on use; it stays null until
     * setActivityRef runs.
     */
    private WeakReference activityRef;

    public ActivityTouchInstaller(Context context) {
        panDetector = new RightEdgePanListener(context);
    }

    public void setActivityRef(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    public TouchListenerController createTouchAccess() {
        return new TouchListenerController() {

            @Override
            public void installTouchListener() {
                // A reference whose activity was collected is skipped like an unset one.
                if (activityRef != null && activityRef.get() != null)
                    ((Activity) activityRef.get()).getWindow().getDecorView().setOnTouchListener(panDetector);
            }

            @Override
            public void removeTouchListener() {
                if (activityRef != null && activityRef.get() != null)
                    ((Activity) activityRef.get()).getWindow().getDecorView().setOnTouchListener(null);
            }

            @Override
            public void setPanListener(RightEdgePanListener.EdgePanCallback callback) {
                panDetector.setCallback(callback);
            }
        };
    }
}
