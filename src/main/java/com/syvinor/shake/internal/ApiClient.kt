package com.syvinor.shake.internal

import com.google.gson.GsonBuilder
import com.syvinor.shake.internal.helpers.NullableAdapterFactory

import java.util.concurrent.TimeUnit

import ra.G_2

object ApiClient {

    // Logging for API
    private var httpLoggingInterceptor = Y9.a_2(OkHttpLogger())

    private var gsonConverterFactory: sa.a_2
    private var okHttpClient: K9.z_2
    private var retrofit: G_2

    @JvmStatic
    var shakeApi: ShakeApi
        private set

    init {
        // Logging is turned off here, so the interceptor adds no request or response output.
        httpLoggingInterceptor.c(Y9.a_2.a_3.NONE)

        val gson = GsonBuilder().c().registerTypeAdapterFactory(NullableAdapterFactory()).f().create()
        gsonConverterFactory = sa.a_2.f(gson)

        // Connect, read and write timeouts are each 60 seconds.
        okHttpClient = K9.z_2.a_2()
            .d(60, TimeUnit.SECONDS)
            .O(60, TimeUnit.SECONDS)
            .a0(60, TimeUnit.SECONDS)
            .a(RequestInterceptor())
            .a(ResponseInterceptor())
            .b()

        retrofit = G_2.b_2()
            .c("https://api.sdk-service.example/")
            .a(gsonConverterFactory)
            .f(okHttpClient)
            .d()

        // Built once when the object is first accessed; every caller shares this client.
        shakeApi = retrofit.b(ShakeApi::class.java)
    }
}
