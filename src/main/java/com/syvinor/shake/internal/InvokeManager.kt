/*
 * Owns the shake detector, floating button controller, screenshot watcher and right-edge pan
 * handler, and switches them on and off together. start and startRestricted do nothing visible
 * until setActivity has supplied a live activity, because refresh returns early without one.
 * refresh starts or stops each trigger from the flags, and in restricted mode it stops all of them
 * except the button. A detected shake resets or prepares a report through the report controller,
 * depending on the default screen, and the controller's reset stops every trigger.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.ShakeGlobalReportConfiguration
import com.syvinor.shake.ShakeScreen
import java.lang.ref.WeakReference

/**
 * Starts and stops each way of opening the Shake screen (shake, floating button, screenshot,
 * right-edge pan) for the current activity, as the configuration says.
 */
internal class InvokeManager(
    application: Application,
    screenProvider: ScreenProvider,
    private val featureFlags: FeatureFlagProvider,
    screenRecordingManager: ScreenRecordingManager,
    private val reportController: ReportController,
    configuration: ShakeGlobalReportConfiguration,
    screenshotListener: ScreenshotInvocationListener
) : ShakeDetector.ShakeListener, ReportControllerListener {

    private val sensorProvider = SensorProviderFactory(application).createSensorAccess()
    private val shakeDetector = ShakeDetector(this)
    private val buttonHolder = ButtonHolder()
    private val buttonController = ShakeButtonController(
        featureFlags, buttonHolder, screenProvider, reportController, screenRecordingManager
    )
    private val mediaWatcher = MediaWatcher(application, application.contentResolver, screenshotListener)
    private val touchInstaller = ActivityTouchInstaller(application)
    private val panHandler = RightEdgePanHandler(featureFlags, touchInstaller, screenProvider, reportController)
    private var activity: WeakReference<Activity>? = null
    /**
     * running says whether start was called since the last stop, restricted limits triggers to the
     * button, and watchingScreenshots mirrors the media watcher's registration.
     */
    private var running = false
    private var restricted = false
    private var watchingScreenshots = false

    init {
        shakeDetector.setSensitivity(configuration.shakingThreshold.toDouble())
        panHandler.init()
    }

    fun setActivity(activity: WeakReference<Activity>?) {
        this.activity = activity
        buttonHolder.setActivityRef(activity)
        touchInstaller.setActivityRef(activity)
    }

    fun start() {
        running = true
        restricted = false
        refresh()
    }

    /**
     * While recording or reporting only the floating button runs.
     */
    fun startRestricted() {
        running = true
        restricted = true
        refresh()
    }

    fun stop() {
        running = false
        shakeDetector.stop()
        buttonController.hideButton()
        watchScreenshots(false)
        panHandler.stop()
    }

    fun refresh() {
        // A cleared weak reference counts as no activity, so nothing changes until setActivity
        // supplies a live one and refresh runs again.
        if (!running || activity?.get() == null) {
            return
        }

        if (!restricted && featureFlags.isInvokeShakeOnDeviceEventEnabled()) {
            shakeDetector.start(sensorProvider)
        } else {
            shakeDetector.stop()
        }
        // The button is updated in both modes; the controller reads the flags itself.
        buttonController.updateButton()
        watchScreenshots(!restricted && featureFlags.isInvokeShakeOnScreenshotEnabled())
        if (restricted) panHandler.stop() else panHandler.start()
    }

    fun setShakeThreshold(threshold: Int) {
        shakeDetector.setSensitivity(threshold.toDouble())
    }

    private fun watchScreenshots(watch: Boolean) {
        // Skipping a call that repeats the current state keeps register and unregister paired, so
        // the watcher is never registered twice.
        if (watch == watchingScreenshots) return
        if (watch) mediaWatcher.register() else mediaWatcher.unregister()
        watchingScreenshots = watch
    }

    override fun onShake() {
        when (featureFlags.getDefaultScreen()) {
            ShakeScreen.HOME -> reportController.resetReport()
            ShakeScreen.CHAT -> reportController.prepareReport()
            else -> reportController.prepareReportWithOptions(featureFlags.isScreenshotIncluded(), true, true)
        }
    }

    override fun reset() {
        stop()
    }
}
