package com.syvinor.shake.internal

/**
 * Told by ReportController when it resets its state before opening the Shake screen.
 */
interface ReportControllerListener {
    /**
     * Runs on each reset, before the Shake screen opens.
     */
    fun reset()
}
