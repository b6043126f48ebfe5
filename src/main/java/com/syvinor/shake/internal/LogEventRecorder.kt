/*
 * Turns a level and a message into a timestamped LogEvent and inserts it on the given executor, so
 * record returns before the write happens; nothing is stored while activity history is off.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.LogLevel
import com.syvinor.shake.internal.domain.models.LogEvent
import java.util.concurrent.ExecutorService

/**
 * Records the host app's custom logs in the background.
 */
class LogEventRecorder(
    private val shakeDao: ShakeDao,
    private val timestampSupplier: TimestampSupplier,
    private val featureFlagProvider: FeatureFlagProvider,
    private val executor: ExecutorService
) {
    val logEvents: List<LogEvent>
        get() = shakeDao.getLogs()

    fun record(level: LogLevel, message: String) {
        if (!featureFlagProvider.isActivityHistoryEnabled()) return
        val logEvent = LogEvent()
        logEvent.level = level.name
        logEvent.message = message
        // The timestamp is taken when record is called, not when the executor reaches the insert.
        logEvent.timestamp = timestampSupplier.getText()
        executor.execute { shakeDao.insertLogEvent(logEvent) }
    }
}
