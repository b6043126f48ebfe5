package com.syvinor.shake.internal

import android.text.format.DateUtils as AndroidDateUtils

/**
 * Formats an SDK timestamp relative to now, e.g. "5 minutes ago"; a missing one reads as "".
 */
class TimeAgoFormatter : TimeAgoSource {

    override fun getTimeAgo(timestamp: String?): CharSequence {
        if (timestamp.isNullOrEmpty()) return ""
        val millis = DateUtils.parseTimestampMillis(timestamp)
        // Minute is the finest unit, so differences under a minute are not shown in seconds.
        return AndroidDateUtils.getRelativeTimeSpanString(
            millis, System.currentTimeMillis(), AndroidDateUtils.MINUTE_IN_MILLIS
        )
    }
}
