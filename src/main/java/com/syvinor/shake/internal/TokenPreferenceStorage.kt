package com.syvinor.shake.internal

import android.content.Context

class TokenPreferenceStorage(private val context: Context) :
    StateHolder {
    override fun save(user: Any) {
        // The cast throws ClassCastException if anything other than a String is passed.
        saveToken(user as String)
    }

    override fun getToken(): String? {
        val token = SharedPrefs[context, "user_token"]
        // A blank stored token is treated as no token.
        return if (token.isNullOrBlank()) null else token
    }

    fun saveToken(token: String) = SharedPrefs.put(context, "user_token", token)

    override fun clearToken() = SharedPrefs.remove(context, "user_token")
}
