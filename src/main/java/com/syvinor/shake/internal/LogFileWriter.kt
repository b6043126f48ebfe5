package com.syvinor.shake.internal

import com.syvinor.shake.LogLevel
import java.io.File

/**
 * Appends the SDK's log lines to its log file, which crash reports carry.
 */
class LogFileWriter(private val file: File, private val textFileWriter: TextFileWriter) {

    /**
     * Synchronized so lines appended from different threads through this instance do not
     * interleave.
     */
    @Synchronized
    fun append(level: LogLevel, message: String) {
        try {
            // Write failures are swallowed so logging never throws to the caller.
            file.appendText("${DateUtils.getCurrentTimestamp()} ${level.name}: $message\n")
        } catch (_: Exception) { }
    }
}
