/*
 * Once registered on the application, it forwards the start, resume, pause and stop of every
 * activity to ActivityEventsManager.record under the names onStart, onResume, onPause and onStop.
 * Create, save-state and destroy keep the adapter's empty bodies.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application

/**
 * Hands the host app's activity lifecycle changes to the [ActivityEventsManager].
 */
class ActivityLifecycleRecorder(
    private val application: Application,
    private val activityEventsManager: ActivityEventsManager
) : ActivityLifecycleAdapter() {

    /**
     * No event is recorded before start; the choice of which activities count is made in record.
     */
    fun start() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        activityEventsManager.record(activity, "onStart")
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        activityEventsManager.record(activity, "onResume")
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        activityEventsManager.record(activity, "onPause")
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        activityEventsManager.record(activity, "onStop")
    }
}
