package com.syvinor.shake.internal

import com.syvinor.shake.internal.helpers.BackgroundObserver

/**
 * Records the app moving to the foreground or background as system events.
 */
class ShakeBackgroundWatcher(
    private val reportUploader: ReportUploader,
    private val backgroundObserver: BackgroundObserver
) : AppLifecycleListener {

    fun start() {
        backgroundObserver.addListener(this)
        backgroundObserver.start()
    }

    override fun onForeground() = reportUploader.onForeground()

    override fun onBackground() = reportUploader.onBackground()
}
