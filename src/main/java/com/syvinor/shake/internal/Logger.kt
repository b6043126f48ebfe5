/*
 * Sends SDK messages both to the log file writer from ServiceLocator and to logcat, tagged with
 * the Shake class's simple name. Every method appends to the file first, and that step is skipped
 * when the writer is null. Debug output reaches logcat only while isDebugEnabled is true, and its
 * getter always returns false, so debug lines go only to the file.
 */
package com.syvinor.shake.internal

import android.util.Log
import com.syvinor.shake.LogLevel
import com.syvinor.shake.Shake

internal object Logger {

    /**
     * This is a computed getter with a constant result, so it cannot be switched on at runtime.
     */
    @JvmStatic
    val isDebugEnabled: Boolean
        get() = false

    @JvmStatic
    fun error(msg: String) {
        ServiceLocator.logFileWriter()?.append(LogLevel.ERROR, msg)
        Log.e(Shake::class.java.simpleName, msg)
    }

    @JvmStatic
    fun info(msg: String) {
        ServiceLocator.logFileWriter()?.append(LogLevel.INFO, msg)
        Log.i(Shake::class.java.simpleName, msg)
    }

    @JvmStatic
    fun warn(msg: String) {
        ServiceLocator.logFileWriter()?.append(LogLevel.WARN, msg)
        Log.w(Shake::class.java.simpleName, msg)
    }

    @JvmStatic
    fun debug(msg: String) {
        ServiceLocator.logFileWriter()?.append(LogLevel.DEBUG, msg)
        if (isDebugEnabled) {
            Log.d(Shake::class.java.simpleName, msg)
        }
    }

    @JvmStatic
    fun errorWithThrowable(msg: String, t: Throwable) {
        // The file entry is the message, followed by the throwable's stack trace on the next
        // lines.
        ServiceLocator.logFileWriter()?.append(
            LogLevel.ERROR,
            """
     $msg
     ${Log.getStackTraceString(t)}
     """.trimIndent()
        )
        Log.e(Shake::class.java.simpleName, msg, t)
    }

    @JvmStatic
    fun recordError(msg: String, t: Throwable) {
        // Unlike errorWithThrowable, this writes only to the file and never to logcat.
        ServiceLocator.logFileWriter()?.append(
            LogLevel.ERROR,
            """
     $msg
     ${Log.getStackTraceString(t)}
     """.trimIndent()
        )
    }

    @JvmStatic
    fun debugWithThrowable(msg: String, t: Throwable) {
        ServiceLocator.logFileWriter()?.append(
            LogLevel.DEBUG,
            """
     $msg
     ${Log.getStackTraceString(t)}
     """.trimIndent()
        )
        if (isDebugEnabled) {
            Log.d(Shake::class.java.simpleName, msg, t)
        }
    }
}
