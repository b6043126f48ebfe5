/*
 * Stops screen recording when the app goes to the background. When a qualifying activity is
 * resumed and later finishes drawing, it requests recording permission. onBackground remembers
 * whether the recording service was running. onDrawn uses that memory and the feature flags to
 * pick which request to make. Nothing happens until startObserving registers the controller.
 * wasRecording and isFirstDraw are shared by all activities this instance observes.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import android.view.View
import com.syvinor.shake.internal.helpers.BackgroundObserver

internal class ScreenRecordingController(
    private val application: Application,
    private val screenRecordingManager: ScreenRecordingManager,
    private val featureFlagProvider: FeatureFlagProvider,
    private val backgroundObserver: BackgroundObserver
) : ActivityLifecycleAdapter(), AppLifecycleListener {

    private var wasRecording = false
    private var isFirstDraw = true

    override fun onForeground() {}

    override fun onBackground() {
        // This is read before stopRecording, so it reflects the state before the stop.
        wasRecording = screenRecordingManager.isRecordingServiceRunning()
        screenRecordingManager.stopRecording(null)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)

        ActivityUtils.apply {
            // The return statements inside apply leave onActivityResumed itself, because apply is
            // inline. No listener is installed for rejected activities, when auto video recording
            // is off, or while recording already runs.
            if (!isOtherActivity(activity)) {
                return
            }

            if (!featureFlagProvider.isAutoVideoRecordingEnabled() || screenRecordingManager.isRecordingServiceRunning()) {
                return
            }

        }

        // If the activity has no content view, nothing is scheduled.
        val root = activity.findViewById<View?>(android.R.id.content) ?: return
        OneShotDrawListener.create(root, object : OneShotDrawListener.DrawCallback {
            override fun onPreDraw() {}
            override fun onDrawn() {
                // First draw after creation: request once and skip the restore checks
                if (isFirstDraw) {
                    screenRecordingManager.requestInAppPermission()
                    isFirstDraw = false
                    return
                }

                // Start recording on open if it was active
                if (wasRecording && !featureFlagProvider.isAutoRecordingAllowed() && !featureFlagProvider.isRecordingDisabled()) {
                    screenRecordingManager.requestInAppPermission()
                    wasRecording = false
                }

                // The branch above clears wasRecording, so at most one request fires per draw.
                // When recording is disabled, neither fires and wasRecording stays true for a
                // later draw.
                if (wasRecording && featureFlagProvider.isAutoRecordingAllowed() && !featureFlagProvider.isRecordingDisabled()) {
                    screenRecordingManager.requestAutoRecordingPermission()
                    wasRecording = false
                }
            }
        })
    }

    fun startObserving() {
        // Activity callbacks drive the permission requests, and the background observer calls
        // onBackground().
        application.registerActivityLifecycleCallbacks(this)

        backgroundObserver.addListener(this)
        backgroundObserver.start()
    }

}
