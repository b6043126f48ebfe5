/*
 * Starts the screen recording service under Robolectric with an OK result code, an empty capture
 * data intent and a fresh cache subdirectory. It then checks that the start command posted a
 * foreground notification and left the service's recorder in the recording state.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.content.Intent
import android.media.MediaRecorder
import com.syvinor.shake.internal.shake.recording.ScreenRecordingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    @Test
    fun recordingServiceRunsToTheRecorder() {
        val app = RuntimeEnvironment.getApplication()
        // mkdirs makes sure the directory exists before it is wrapped and passed to the service.
        val dir = File(app.cacheDir, "auto").apply { mkdirs() }
        val intent = Intent(app, ScreenRecordingService::class.java)
            .putExtra("EXTRA_RESULT_CODE", Activity.RESULT_OK)
            .putExtra("EXTRA_DATA", Intent())
            .putExtra("EXTRA_DIRECTORY", RecordingDirectory(dir))
        val service = Robolectric.buildService(ScreenRecordingService::class.java, intent).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // The recorder field is private, so reflection reads it, and renaming that field breaks
        // this test.
        val recorder = ScreenRecordingService::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(service) as MediaRecorder
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).state)
    }
}
