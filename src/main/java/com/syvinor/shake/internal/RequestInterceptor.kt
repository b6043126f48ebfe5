package com.syvinor.shake.internal

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the api key and the app's identity headers to every backend request.
 */
class RequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The api key header is always sent, empty when no key is set. Package and app id headers
        // are added only when known.
        val builder = chain.request().newBuilder()
            .header("X-API-KEY", ShakeState.getApiKey() ?: "")
        ShakeState.getPackageName()?.let { builder.header("X-APP-PACKAGE", it) }
        // The app id reads as "" when it was never stored.
        ShakeState.getApplication()?.let { builder.header("X-APP-ID", SharedPrefs.getString(it, "app_uuid")) }
        return chain.proceed(builder.build())
    }
}
