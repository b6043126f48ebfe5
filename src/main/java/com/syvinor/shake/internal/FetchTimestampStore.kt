package com.syvinor.shake.internal

import android.content.Context

/**
 * Keeps the time of the last chat notifications fetch; get returns null until it is first set.
 */
class FetchTimestampStore(private val context: Context) : StateHolder<Long> {

    /**
     * A stored value that is not a whole number reads as null.
     */
    override fun get(): Long? = SharedPrefs.getString(context, "last_fetch_time").toLongOrNull()

    override fun set(value: Long?) {
        // The value is stored as text, and setting null removes the key instead.
        if (value == null) clear() else SharedPrefs.putString(context, "last_fetch_time", value.toString())
    }

    override fun clear() {
        SharedPrefs.remove(context, "last_fetch_time")
    }
}
