package com.syvinor.shake.internal

/**
 * Told when the whole app comes to the foreground or goes to the background.
 */
interface AppLifecycleListener {

    /**
     * Fires for the app as a whole, not once for each activity.
     */
    fun onForeground()

    fun onBackground()
}
