/*
 * On API 34 and up, registers a screen-capture callback on each started activity that
 * ActivityUtils.isOtherActivity accepts, and routes each capture to the screenshot listener. The
 * callback is unregistered when the activity stops. The weak map holds each callback between the
 * two events without keeping its activity alive.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import androidx.annotation.RequiresApi
import java.util.WeakHashMap

/**
 * From Android 14, hands the system's screenshot callback of each started activity to the
 * screenshot listener.
 */
@RequiresApi(34)
internal class ScreenCaptureWatcher(
    private val application: Application,
    private val screenshotListener: ScreenshotInvocationListener
) : ActivityLifecycleAdapter() {

    private val callbacks = WeakHashMap<Activity, Activity.ScreenCaptureCallback>()

    fun start() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        if (!ActivityUtils.isOtherActivity(activity)) return
        val callback = Activity.ScreenCaptureCallback { screenshotListener.onScreenshot() }
        // The main executor runs onScreenshot on the main thread.
        activity.registerScreenCaptureCallback(activity.mainExecutor, callback)
        callbacks[activity] = callback
    }

    override fun onActivityStopped(activity: Activity) {
        callbacks.remove(activity)?.let { activity.unregisterScreenCaptureCallback(it) }
    }
}
