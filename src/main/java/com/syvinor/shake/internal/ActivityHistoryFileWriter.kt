package com.syvinor.shake.internal

import java.io.File

/**
 * Writes the shown activity history as text to a file, for sharing.
 */
class ActivityHistoryFileWriter(private val textFileWriter: TextFileWriter) {

    data class Params(val filePath: String, val text: String)

    fun execute(params: Params) {
        /**
         * Any failure is only logged at debug level; the caller never sees an error.
         */
        try {
            textFileWriter.write(params.text, File(params.filePath))
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to write activity history log", e)
        }
    }
}
