/*
 * Turns a list of labeled texts into one plain-text block and writes it to a file through the
 * TextFileWriter, logging any exception at debug level instead of throwing.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.util.Log
import java.io.File

class ActivityHistoryLogWriter internal constructor(
    private val context: Context,
    private val logWriter: TextFileWriter,
) : ScopedAction<ActivityHistoryLogWriter.Params, Unit>() {

    data class Params(val filePath: String, val data: List<LabeledText>)

    override fun execute(params: Params?) {
        try {
            val filePath = params?.filePath ?: ""
            val data = params?.data ?: listOf()
            val historyDetailAsText = this.buildHistoryText(data)

            val file = File(filePath)
            logWriter.write(historyDetailAsText, file)
        } catch (e: Exception) {
            Log.d("Shake", "Failed to write activity history detail log", e)
        }
    }

    private fun buildHistoryText(data: List<LabeledText>): String {
        var result = ""
        for (row in data) {
            // Each row adds its localized label, a space, a newline, its text and a blank line, so
            // two rows give "A \nx\n\nB \ny\n\n" and an empty list gives an empty string.
            result += "${context.getLocalizedString(row.labelResId)} \n${row.text}\n\n"
        }
        return result
    }
}
