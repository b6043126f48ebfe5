package com.syvinor.shake.internal

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.syvinor.shake.R
import java.io.File

/**
 * Helper for handing a local file to another app through the system share sheet.
 */
internal object FileSharer {

    /**
     * Shares the specified [file] by providing the appropriate set of ACTION_SEND intent.
     *
     * Also shows a chooser dialog, which will resolve how the file should be served.
     */
    fun shareFile(context: Context, file: File) {
        try {
            // A content URI from the file provider is used so the receiving app never needs direct
            // file system access.
            val uri = ShakeFileProvider.getUriForFile(context, file)
            val intent = Intent(Intent.ACTION_SEND).apply {
                // Without this flag the receiving app cannot read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_STREAM, uri)
                // Instead of specifying MIME type using the intent, we set the type data keyed with uri.
                setDataAndType(uri, "text/plain")
            }
            // A chooser is always shown, even when only one app can take the file. If no app can,
            // the exception is caught below and nothing is shown.
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.shake_sdk_activity_history_toolbar_share)
                )
            )
        } catch (ex: ActivityNotFoundException) {
            // No app can handle the intent; ignore
        }
    }

}
