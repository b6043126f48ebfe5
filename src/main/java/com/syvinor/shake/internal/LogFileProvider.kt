package com.syvinor.shake.internal

import android.content.Context
import java.io.File

/**
 * The SDK's own log file, kept in the app's cache directory.
 */
object LogFileProvider {

    @JvmStatic
    fun getLogFile(context: Context): File = File(context.cacheDir, "shake_log.txt")
}
