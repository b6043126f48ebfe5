/*
 * Converts between epoch milliseconds and one fixed UTC timestamp pattern, and reformats such text
 * for display. Each method builds its own SimpleDateFormat, which is not thread-safe, so no
 * formatter is shared between calls.
 */
package com.syvinor.shake.internal

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    @JvmStatic
    fun getCurrentTimestamp(): String {
        return formatTimestamp(Calendar.getInstance().timeInMillis)
    }

    @JvmStatic
    fun formatDisplayDate(dateString: String): String {
        try {
            // On any failure, or when parsing yields null, the result is "". The display format
            // uses the device locale and default time zone, e.g. "7 Mon, 14:05".
            val originalDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US)
            originalDateFormat.timeZone = TimeZone.getTimeZone("UTC")

            val date = originalDateFormat.parse(dateString) ?: return ""

            return SimpleDateFormat("d EEE, HH:mm", Locale.getDefault()).format(date)
        } catch (e: Exception) {
            return ""
        }
    }

    @JvmStatic
    fun parseTimestampMillis(dateString: String): Long {
        return try {
            val originalDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US)
            originalDateFormat.timeZone = TimeZone.getTimeZone("UTC")

            (originalDateFormat.parse(dateString) ?: Date()).time
        } catch (e: ParseException) {
            0
        }
    }

    @JvmStatic
    fun formatTimestamp(millis: Long, timeZone: TimeZone = TimeZone.getTimeZone("UTC")): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US)
        format.timeZone = timeZone

        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = millis

        return format.format(calendar.time)
    }

    /**
     * A null input, or a string shorter than 25 characters that makes removeRange throw, returns
     * "".
     */
    fun extractSegment(segment: String?): String {
        return try {
            // Drops the characters at indices 22 to 24
            segment?.removeRange(22, 25) ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
