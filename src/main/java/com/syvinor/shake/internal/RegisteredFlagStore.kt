/*
 * Stores the app-registered flag in shared preferences under "app_is_registered". Set, get and
 * clear all use that one key.
 */
package com.syvinor.shake.internal

import android.content.Context

internal class RegisteredFlagStore(
    private val context: Context
) : StateHolder<Boolean> {

    /**
     * set simply forwards to setAppRegistered.
     */
    override fun set(value: Boolean) = setAppRegistered(value)

    override fun get(): Boolean? = SharedPrefs.getBoolean(context, "app_is_registered")

    fun setAppRegistered(isRegistered: Boolean) {
        SharedPrefs.putBoolean(context, "app_is_registered", isRegistered)
    }

    override fun clear() {
        SharedPrefs.remove(context, "app_is_registered")
    }
}
