/*
 * Keeps the user token in shared preferences under user_token; get returns null for a missing,
 * empty or blank stored value, so callers see only non-blank tokens.
 */
package com.syvinor.shake.internal

import android.content.Context

class TokenPreferenceStorage(private val context: Context) :
    StateHolder<String> {
    override fun set(token: String) {
        saveToken(token)
    }

    override fun get(): String? {
        val token = SharedPrefs.getString(context, "user_token")
        return if (token.isNullOrBlank()) null else token
    }

    fun saveToken(token: String) = SharedPrefs.putString(context, "user_token", token)

    override fun clear() = SharedPrefs.remove(context, "user_token")
}
