package com.syvinor.shake.internal

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs backend responses that are not successful; the response itself is passed on unchanged.
 */
class ResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            // Only the encoded path and the status code are logged, so the query and the bodies
            // stay out of the log.
            Logger.debug("Request ${chain.request().url.encodedPath} failed with code ${response.code}.")
        }
        return response
    }
}
