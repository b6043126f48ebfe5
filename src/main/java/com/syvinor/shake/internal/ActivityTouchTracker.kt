/*
 * Once registerCallbacks has run, each resume of an activity that ActivityUtils.isOtherActivity
 * accepts swaps its window callback for a TouchWindowCallback. That wrapper is built from the
 * previous callback, a weak reference to the activity and the shared touch tracker.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference

internal class ActivityTouchTracker(
    private val application: Application,
    private val touchTracker: TouchTracker
) : ActivityLifecycleAdapter() {

    fun registerCallbacks() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)

        if (ActivityUtils.isOtherActivity(activity)) {
            // Do not wrap twice
            if (activity.window.callback !is TouchWindowCallback) {
                // Only a weak reference to the activity goes into the wrapper, so the wrapper
                // itself does not keep the activity reachable.
                activity.window.callback = TouchWindowCallback(
                    activity.window.callback,
                    WeakReference(activity),
                    touchTracker
                )
            }
        }
    }
}
