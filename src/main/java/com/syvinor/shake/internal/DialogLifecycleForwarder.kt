/*
 * Forwards activity lifecycle callbacks to the dialog coordinator once start registers it with the
 * application. Resume and pause pass straight through, and a stop dismisses that activity's
 * dialogs.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application

/**
 * Hands the app's activity changes to the dialog coordinator, which starts and stops invocation.
 */
internal class DialogLifecycleForwarder(
    private val application: Application,
    private val dialogCoordinator: ShakeDialogCoordinator
) : ActivityLifecycleAdapter() {

    /**
     * None of the callbacks below are delivered until this runs.
     */
    fun start() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        dialogCoordinator.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        dialogCoordinator.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        dialogCoordinator.dismissDialogs(activity)
    }
}
