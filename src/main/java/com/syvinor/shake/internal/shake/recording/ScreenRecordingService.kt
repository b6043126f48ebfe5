/*
 * Each start command puts the service in the foreground, builds a MediaProjection from the result
 * code and data in the intent, and starts the first chunk. A chunk is a fresh MediaRecorder
 * writing to the directory's videoPath. When its time limit is reached, the info listener stops
 * that chunk and starts the next one, pointing the single virtual display at the new surface. When
 * the projection stops, the service stops itself. onDestroy then releases everything and reports
 * the last chunk's path.
 */
package com.syvinor.shake.internal.shake.recording

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.Logger
import com.syvinor.shake.internal.RecordingDirectory
import com.syvinor.shake.internal.ServiceLocator

/**
 * Foreground service that records the screen through MediaProjection into the given directory,
 * in chunks of CHUNK_DURATION; the two newest chunks are kept.
 */
@Suppress("DEPRECATION")
internal class ScreenRecordingService : Service() {

    /**
     * Set once recording starts; any later start command is ignored while it is set.
     */
    private var projection: MediaProjection? = null
    private var display: VirtualDisplay? = null
    private var recorder: MediaRecorder? = null
    private var directory: RecordingDirectory? = null
    /**
     * Path of the chunk started last, which onDestroy reports.
     */
    private var videoPath: String? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The startForeground overload that takes a service type exists only from Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, createNotification())
        }
        // Without data or a directory, or with a projection already running, the service stays in
        // the foreground and records nothing.
        val data = intent?.getParcelableExtra<Intent>("EXTRA_DATA")
        directory = intent?.getSerializableExtra("EXTRA_DIRECTORY") as RecordingDirectory?
        if (data == null || directory == null || projection != null) {
            return START_NOT_STICKY
        }
        try {
            val manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            projection = manager.getMediaProjection(intent!!.getIntExtra("EXTRA_RESULT_CODE", 0), data)
            // When the projection stops, the service stops itself, so the cleanup runs in
            // onDestroy.
            projection?.registerCallback(object : MediaProjection.Callback() {
                override fun onStop() {
                    stopSelf()
                }
            }, Handler(Looper.getMainLooper()))
            startChunk()
        } catch (e: Exception) {
            Logger.debugWithThrowable("Screen recording failed to start.", e)
            stopSelf()
        }
        return START_NOT_STICKY
    }

    private fun startChunk() {
        val metrics = resources.displayMetrics
        // Encoders want even sizes.
        val width = metrics.widthPixels and 1.inv()
        // Clearing the lowest bit rounds down to an even number: 1081 becomes 1080, while 2400
        // stays 2400.
        val height = metrics.heightPixels and 1.inv()
        val path = directory!!.videoPath
        val newRecorder = MediaRecorder().apply {
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setVideoSize(width, height)
            setVideoFrameRate(30)
            setVideoEncodingBitRate(4_000_000)
            setMaxDuration(CHUNK_DURATION)
            setOutputFile(path)
            // Rolls over to the next chunk: the old recorder is stopped and released before the
            // next one is prepared and started.
            setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopChunk()
                    startChunk()
                }
            }
            // prepare must follow every setting and come before the surface is read.
            prepare()
        }
        // One virtual display serves every chunk; only its surface changes.
        if (display == null) {
            // The first chunk creates the display at the current size and density, drawing into
            // this recorder's surface.
            display = projection?.createVirtualDisplay(
                "ShakeScreenRecording", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, newRecorder.surface, null, null
            )
        } else {
            display?.surface = newRecorder.surface
        }
        newRecorder.start()
        recorder = newRecorder
        videoPath = path
        // Cleanup runs after the new chunk has started, so its file is counted among the newest.
        deleteOldChunks()
    }

    private fun stopChunk() {
        try {
            // stop throws when no frames were written, for example when a chunk is stopped right
            // away; the exception is logged and release still runs.
            recorder?.stop()
        } catch (e: RuntimeException) {
            Logger.debugWithThrowable("Screen recording stopped with no data.", e)
        }
        recorder?.release()
        recorder = null
    }

    private fun deleteOldChunks() {
        // Files are sorted newest first by modification time; a null listing returns at once.
        val chunks = directory?.listFiles(compareByDescending { it.lastModified() }) ?: return
        // Keeps the first two, so with four chunks the two oldest are deleted.
        chunks.drop(2).forEach { it.delete() }
    }

    override fun onDestroy() {
        // The recorder is stopped first so its file is finished, then the display and the
        // projection are released.
        stopChunk()
        display?.release()
        display = null
        projection?.stop()
        projection = null
        // Reports the last chunk's path, or null if none started; nothing is reported when no
        // manager is returned.
        ServiceLocator.getScreenRecordingManager()?.notifyRecordingStopped(videoPath)
        super.onDestroy()
    }

    private fun createNotification(): Notification {
        // Channels exist only from O, and creating a channel that already exists has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID, getString(R.string.shake_sdk_recording_channel_name),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        // The notification is ongoing, so it can't be swiped away while the service runs.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.shake_sdk_ic_recording_stop_icon)
            .setContentTitle(getString(R.string.shake_sdk_recording_notification_title))
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "shake_sdk_screen_recording"
        private const val NOTIFICATION_ID = 2001
        /**
         * In milliseconds, as setMaxDuration expects: 15 s per chunk, so the two kept chunks cover
         * up to the last 30 s.
         */
        private const val CHUNK_DURATION = 15_000
    }
}
