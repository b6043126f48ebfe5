/*
 * Passes OkHttp logging interceptor messages to Logcat under the "OkHttp" tag.
 */
package com.syvinor.shake.internal;

import android.util.Log;

public class OkHttpLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Log.d("OkHttp", message);
    }
}
