package com.syvinor.shake.internal

/**
 * Tells how long ago a timestamp was, as text for display.
 */
interface TimeAgoSource {
    /**
     * timestamp may be null; the formatter returns empty text for null or empty.
     */
    fun getTimeAgo(timestamp: String?): CharSequence
}
