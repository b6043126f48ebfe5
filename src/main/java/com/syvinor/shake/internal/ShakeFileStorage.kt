/*
 * Keeps six app-private directories for screenshots, videos, attachments, drawings and two kinds
 * of recordings. It exposes four of them as files, builds new screenshot and video paths, and
 * empties some of the directories.
 */
package com.syvinor.shake.internal

import android.content.Context
import java.io.File

internal class ShakeFileStorage(
    private val context: Context
) {
    /**
     * getDir creates each directory if it is absent, so all six exist once this object is built.
     */
    private val screenshotsDir = context.getDir("screenshots", Context.MODE_PRIVATE)
    private val videosDir = context.getDir("videos", Context.MODE_PRIVATE)
    private val attachmentsDir = context.getDir("attachments", Context.MODE_PRIVATE)
    private val drawingsDir = context.getDir("drawings", Context.MODE_PRIVATE)
    private val inAppRecordingDir = context.getDir("inapp_recording", Context.MODE_PRIVATE)
    private val autoRecordingDir = context.getDir("auto_recording", Context.MODE_PRIVATE)

    val attachmentsDirFile: File
        get() = attachmentsDir

    val drawingsDirFile: File
        get() = drawingsDir

    val inAppRecordingDirFile: File
        get() = inAppRecordingDir

    val autoRecordingDirFile: File
        get() = autoRecordingDir

    /**
     * Only the screenshot, video, attachment and drawing directories are emptied; both recording
     * directories keep their files.
     */
    fun clearDirectories() {
        FileUtils.deleteFiles(screenshotsDir, true)
        FileUtils.deleteFiles(videosDir, true)
        FileUtils.deleteFiles(attachmentsDir, true)
        FileUtils.deleteFiles(drawingsDir, true)
    }

    fun createScreenshotPath(): String {
        // Returns a path only; no file is created here.
        val screenshotsDir = context.getDir("screenshots", Context.MODE_PRIVATE)
        val fileName = "screenshot${FileUtils.getFileNameSuffix()}.jpeg"
        return File(screenshotsDir, fileName).absolutePath
    }

    fun createVideoPath(): String {
        val videosDir = context.getDir("videos", Context.MODE_PRIVATE)
        val fileName = "video${FileUtils.getFileNameSuffix()}.mp4"
        return File(videosDir, fileName).absolutePath
    }

    companion object
}
