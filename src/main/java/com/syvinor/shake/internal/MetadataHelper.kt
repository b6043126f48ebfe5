/*
 * Looks up an integer in the application's manifest meta-data and returns null when the bundle is
 * missing, the key is absent or the lookup throws.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the host app's manifest meta-data.
 */
object MetadataHelper {

    @JvmStatic
    fun getInt(context: Context, key: String): Int? {
        return try {
            val metaData = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            if (metaData != null && metaData.containsKey(key)) metaData.getInt(key) else null
        } catch (_: Exception) {
            null
        }
    }
}
