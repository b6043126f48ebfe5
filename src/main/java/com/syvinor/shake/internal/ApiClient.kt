/*
 * Builds one Retrofit service that uses OkHttp and a lenient Gson converter, and exposes it as
 * shakeApi. The init block runs once, on first access. It creates the converter, then a client
 * with request and response interceptors, then the Retrofit instance from baseUrl. Assigning
 * baseUrl later rebuilds retrofit and replaces shakeApi, so any reference taken earlier keeps the
 * old URL. socketUrl is only stored here for other code to read.
 */
package com.syvinor.shake.internal

import com.google.gson.GsonBuilder
import com.syvinor.shake.internal.helpers.NullableAdapterFactory

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit

object ApiClient {

    // Logging for API
    private var httpLoggingInterceptor = okhttp3.logging.HttpLoggingInterceptor(OkHttpLogger())

    private var gsonConverterFactory: retrofit2.converter.gson.GsonConverterFactory
    private var okHttpClient: okhttp3.OkHttpClient
    private var retrofit: Retrofit

    @JvmStatic
    var shakeApi: ApiService
        private set

    // The backend and chat socket base URLs; a local backend stand-in can be set here.
    @JvmStatic
    var baseUrl = "https://api.sdk-service.example/"
        set(value) {
            field = value
            // newBuilder keeps the existing converter and client and swaps only the base URL,
            // which Retrofit requires to end with "/".
            retrofit = retrofit.newBuilder().baseUrl(value).build()
            shakeApi = retrofit.create(ApiService::class.java)
        }

    @JvmStatic
    var socketUrl = "https://ws.feedback.example/"

    /**
     * Property initializers run in declaration order before this block, so baseUrl already holds
     * its value here; its setter is not triggered by the initializer, which matters because
     * retrofit does not exist yet.
     */
    init {
        httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE)

        // HTML escaping is off, so characters such as < or = stay literal in the JSON, and lenient
        // mode lets Gson accept loosely formed JSON.
        val gson = GsonBuilder().disableHtmlEscaping().registerTypeAdapterFactory(NullableAdapterFactory()).setLenient().create()
        gsonConverterFactory = retrofit2.converter.gson.GsonConverterFactory.create(gson)

        // Interceptors run in the order added, so RequestInterceptor sees each outgoing request
        // before ResponseInterceptor.
        okHttpClient = okhttp3.OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ResponseInterceptor())
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .client(okHttpClient)
            .build()

        shakeApi = retrofit.create(ApiService::class.java)
    }
}
