/*
 * Reads the active network from ConnectivityManager to report connectivity and a TYPE_ code. It
 * also registers the connectivity receiver and prepares HTTP data by comma-joining header value
 * lists and wrapping files as multipart parts.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

object NetworkUtils {
    const val TYPE_NO_NETWORK = 0
    const val TYPE_WIFI = 1
    const val TYPE_MOBILE = 2
    const val TYPE_OTHER = 3

    /**
     * Service to check if network connection is available
     */
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        if (context == null) return false

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager

        val activeNetwork = cm.activeNetworkInfo
        // Only Wi-Fi and mobile count as connected; an active network of another transport, such
        // as ethernet, gives false.
        return activeNetwork != null && (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
    }

    @JvmStatic
    fun registerConnectivityReceiver(context: Context) {
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Each call registers a new ConnectivityReceiver instance for the connectivity broadcast.
        context.registerReceiver(ConnectivityReceiver(), intentFilter)
    }

    fun getNetworkType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val ni: NetworkInfo? = cm.activeNetworkInfo
        if (ni != null) {
            if (ni.type == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI
            else if (ni.type == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE
        }
        // A null active network, or one that is neither Wi-Fi nor mobile, gives TYPE_NO_NETWORK.
        return TYPE_NO_NETWORK
    }

    @JvmStatic
    fun getConnectionType(context: Context): Int {
        return when (getNetworkType(context)) {
            TYPE_NO_NETWORK -> TYPE_NO_NETWORK
            TYPE_WIFI -> TYPE_WIFI
            TYPE_MOBILE -> TYPE_MOBILE
            else -> TYPE_OTHER
        }
    }

    @JvmStatic
    fun flattenHeaders(headers: Map<String, List<String>>): Map<String, String> {
        // Returns a new map with one entry per header name.
        val headersMap: MutableMap<String, String> = HashMap()

        // Join each header's list of values into a single string
        for (key in headers.keys) {
            headersMap[key] = joinHeaderValues(headers[key])
        }

        return headersMap
    }

    private fun joinHeaderValues(values: List<String>?): String {
        // Values are joined with a bare comma, so [gzip, br] becomes gzip,br. A null or empty list
        // becomes an empty string, which also keeps deleteCharAt from running on an empty builder.
        if (values == null || values.isEmpty()) {
            return ""
        }

        val sb = StringBuilder()
        for (value in values) {
            sb.append(value).append(',')
        }

        // Remove last comma
        sb.deleteCharAt(sb.length - 1)

        return sb.toString()
    }

    fun createFilePart(file: File): MultipartBody.Part {
        // Falls back to application/octet-stream when FileUtils gives no MIME type; the form field
        // is always named file.
        val fileMediaType = FileUtils.getMimeType(file) ?: "application/octet-stream"

        return MultipartBody.Part.createFormData(
            "file",
            file.name,
            file.asRequestBody(fileMediaType.toMediaType())
        )
    }
}
