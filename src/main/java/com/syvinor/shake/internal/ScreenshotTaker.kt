package com.syvinor.shake.internal

import android.app.Activity
import java.io.File

internal class ScreenshotTaker(
    private val fileStorage: ShakeFileStorage,
    private val screenshotObfuscator: PrivateViewRenderer
) {

    fun takeScreenshot(activity: Activity?): String {
        // Stays empty if creating the path or taking the screenshot fails, so callers can get an
        // empty path.
        var screenshotPath = ""
        try {
            screenshotPath = fileStorage.createScreenshotPath()

            val targetScreenshot = ScreenshotCapturer.captureScreenshot(activity)
            // Private views are drawn onto the bitmap before it is saved, so the saved file never
            // holds them uncovered.
            screenshotObfuscator.drawPrivateViews(targetScreenshot)

            // JPEG-style quality of 80 out of 100.
            ImageSaver.saveBitmap(targetScreenshot, File(screenshotPath), 80)
        } catch (e: Exception) {
            screenshotPath = ""
            Logger.errorWithThrowable("Taking screenshot failed.", e)
        }
        return screenshotPath
    }
}
