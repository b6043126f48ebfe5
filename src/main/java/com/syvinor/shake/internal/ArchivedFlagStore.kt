/*
 * Persists one archived flag under the "is_archived" key in shared preferences, with read, write
 * and removal through the StateHolder contract.
 */
package com.syvinor.shake.internal

import android.content.Context

internal class ArchivedFlagStore(private val context: Context) : StateHolder<Boolean> {

    override fun get(): Boolean? {
        return SharedPrefs.getBoolean(context, "is_archived")
    }

    override fun set(value: Boolean) {
        SharedPrefs.putBoolean(context, "is_archived", value)
    }

    override fun clear() {
        SharedPrefs.remove(context, "is_archived")
    }

}
