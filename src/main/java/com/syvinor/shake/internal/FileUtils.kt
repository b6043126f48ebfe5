package com.syvinor.shake.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

object FileUtils {

    /**
     * A timestamp, so names made within one millisecond are the same.
     */
    @JvmStatic
    fun getFileNameSuffix(): String = System.currentTimeMillis().toString()

    /**
     * Deletes the file, or a directory with everything in it; contentsOnly keeps the directory.
     */
    @JvmStatic
    fun deleteFiles(file: File?, contentsOnly: Boolean) {
        if (file == null || !file.exists()) return
        if (contentsOnly) {
            // listFiles is null for a plain file, so contentsOnly on a file deletes nothing.
            file.listFiles()?.forEach { it.deleteRecursively() }
        } else {
            // deleteRecursively keeps going past failures, and anything it could not delete stays.
            file.deleteRecursively()
        }
    }

    @JvmStatic
    fun exists(path: String?): Boolean = path != null && File(path).exists()

    /**
     * A null path or an undecodable file gives null.
     */
    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? = path?.let { BitmapFactory.decodeFile(it) }

    @JvmStatic
    fun copyFile(source: File, destination: File, append: Boolean) {
        // With append true the source is added to the end of destination; with false it replaces
        // it. Both streams close even on failure.
        source.inputStream().use { input ->
            java.io.FileOutputStream(destination, append).use { input.copyTo(it) }
        }
    }

    @JvmStatic
    fun getMimeType(file: File): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())

    /**
     * The file path of a media store image, or null when it cannot be read.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        return try {
            // Only the first row is read. No rows, or any query error, gives null.
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (_: Exception) {
            null
        }
    }
}
