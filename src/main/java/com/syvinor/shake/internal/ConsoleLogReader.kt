package com.syvinor.shake.internal

import android.os.Process
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent

/**
 * Reads this process's recent logcat lines.
 */
internal class ConsoleLogReader {

    fun readLogs(): List<ConsoleLogEvent> {
        // -d dumps and exits so the read ends, -t keeps only the newest MAX_LINES lines, and --pid
        // limits output to this process.
        val process = Runtime.getRuntime().exec(
            arrayOf("logcat", "-d", "-v", "epoch", "-t", MAX_LINES.toString(), "--pid=${Process.myPid()}")
        )
        // This blocks until logcat finishes. Lines that do not start with a number are dropped.
        return process.inputStream.bufferedReader().useLines { lines -> lines.mapNotNull(::parse).toList() }
    }

    /** A line is "<epoch seconds> <pid> <tid> <level> <tag>: <message>"; other lines are skipped. */
    private fun parse(line: String): ConsoleLogEvent? {
        val trimmed = line.trim()
        val seconds = trimmed.substringBefore(' ').toDoubleOrNull() ?: return null
        val event = ConsoleLogEvent()
        // The message keeps everything after the time, including pid, tid, level and tag.
        event.message = trimmed.substringAfter(' ').trim()
        // Epoch seconds become milliseconds, so 12.5 becomes 12500.
        event.timestamp = DateUtils.formatTimestamp((seconds * 1000).toLong())
        return event
    }

    companion object {
        private const val MAX_LINES = 1000
    }
}
