/*
 * Once start registers it, each resumed activity replaces the provider's reference, held weakly so
 * the provider does not keep a finished activity alive.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference

/**
 * Keeps the screen provider pointed at the resumed activity.
 */
internal class ResumedActivityTracker(
    private val application: Application,
    private val screenProvider: ScreenProvider
) : ActivityLifecycleAdapter() {

    fun start() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        screenProvider.activityReference = WeakReference(activity)
    }
}
