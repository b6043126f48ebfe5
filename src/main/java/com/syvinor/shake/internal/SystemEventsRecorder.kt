/*
 * Writes a timestamped row for the app starting, entering the foreground or entering the
 * background, but only while activity history is enabled. Inserts run on the given executor, so
 * callers do not wait on the database. systemEvents reads the stored rows on the calling thread.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.SystemEvent
import java.util.concurrent.ExecutorService

/**
 * Records system events: the app starting and moving to the foreground or background.
 */
class SystemEventsRecorder(
    private val featureFlagProvider: FeatureFlagProvider,
    private val shakeDao: ShakeDao,
    private val executor: ExecutorService
) {
    val systemEvents: List<SystemEvent>
        get() = shakeDao.getSystemEvents()

    fun start() = record("Application started")

    fun onForeground() = record("Application entered foreground")

    fun onBackground() = record("Application entered background")

    private fun record(state: String) {
        if (!featureFlagProvider.isActivityHistoryEnabled()) return
        val systemEvent = SystemEvent()
        systemEvent.state = state
        systemEvent.timestamp = DateUtils.getCurrentTimestamp()
        executor.execute { shakeDao.insertSystemEvent(systemEvent) }
    }
}
