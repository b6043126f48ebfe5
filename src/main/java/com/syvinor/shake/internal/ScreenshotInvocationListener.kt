package com.syvinor.shake.internal

import com.syvinor.shake.ShakeScreen

/**
 * Opens the Shake screen when the user takes a screenshot and screenshot invocation is on.
 */
internal class ScreenshotInvocationListener(
    private val featureFlags: FeatureFlagProvider,
    private val reportController: ReportController
) : MediaWatcher.ScreenshotListener {

    override fun onScreenshot() {
        // The flag is read on every screenshot, so changing it takes effect at the next
        // screenshot.
        if (!featureFlags.isInvokeShakeOnScreenshotEnabled()) return
        Logger.debug("Screenshot taken")
        when (featureFlags.getDefaultScreen()) {
            ShakeScreen.HOME -> reportController.resetReport()
            ShakeScreen.CHAT -> reportController.prepareReport()
            else -> reportController.prepareReportWithOptions(featureFlags.isScreenshotIncluded(), true, true)
        }
    }
}
