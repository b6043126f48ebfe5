/*
 * Thin wrappers over one private preferences file, fetched from the given context on each call.
 * Writes use apply, so a read right after a put sees the new value while the disk write finishes
 * in the background.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own preferences; an absent key reads as false, "" or -1f.
 */
object SharedPrefs {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getString(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getFloat(context: Context, key: String): Float = prefs(context).getFloat(key, -1f)

    @JvmStatic
    fun putFloat(context: Context, key: String, value: Float) {
        prefs(context).edit().putFloat(key, value).apply()
    }

    /**
     * Unlike the other getters, the caller picks the default.
     */
    @JvmStatic
    fun getInt(context: Context, key: String, default: Int): Int = prefs(context).getInt(key, default)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
