package com.syvinor.shake.internal

import com.syvinor.shake.internal.helpers.BackgroundObserver

/**
 * Hands the app's moves to the foreground and background to the system-events recorder.
 */
internal class ShakeBackgroundWatcher(
    private val systemEventsRecorder: SystemEventsRecorder,
    private val backgroundObserver: BackgroundObserver
) : AppLifecycleListener {

    fun start() {
        // The listener is added before the observer starts, so no transition reported at start is
        // missed.
        backgroundObserver.addListener(this)
        backgroundObserver.start()
    }

    override fun onForeground() {
        systemEventsRecorder.onForeground()
    }

    override fun onBackground() {
        systemEventsRecorder.onBackground()
    }
}
