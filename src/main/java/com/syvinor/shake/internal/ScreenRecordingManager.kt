/*
 * Starts and stops the screen recording service in two modes that differ only in the
 * RecordingDirectory handed to the service. Starting takes two steps: a request method opens
 * RequestPermissionActivity with request code 0 for in-app or 1 for auto recording, and then a
 * start method passes the permission result code and data to the service. Stopping stores a
 * callback that notifyRecordingStopped fires once with the final path and then drops.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import com.syvinor.shake.internal.shake.recording.ScreenRecordingService
import com.syvinor.shake.ui.permissions.RequestPermissionActivity

@Suppress("DEPRECATION")
internal class ScreenRecordingManager(
    private val context: Context,
    private val featureFlags: FeatureFlagProvider,
    private val inAppStorage: RecordingDirectory,
    private val autoRecordingStorage: RecordingDirectory
) {

    private var pendingCallback: RecordingCallback? = null

    fun startAutoRecording(permission: ActivityResultState) {
        if (permission.isVisible) {
            startRecordingService(permission, autoRecordingStorage)
        }
    }

    fun startInAppRecording(permission: ActivityResultState) {
        if (permission.isVisible) {
            startRecordingService(permission, inAppStorage)
        }
    }

    fun requestInAppPermission() {
        // In-app recording needs both flags, so disabling auto video recording also blocks in-app
        // recording.
        if (featureFlags.isInAppEnabled() &&
            featureFlags.isAutoVideoRecordingEnabled()
        ) {
            requestScreenCapturePermission(0)
        }
    }

    fun requestAutoRecordingPermission() {
        if (!featureFlags.isAutoVideoRecordingEnabled()) {
            return
        }
        requestScreenCapturePermission(1)
    }

    /**
     * This only clears the in-app directory; it does not stop the service.
     */
    fun stopInAppRecording() {
        inAppStorage.clearDirectory()
    }

    fun isRecordingServiceRunning(): Boolean {
        return ActivityUtils.isServiceRunning(context, ScreenRecordingService::class.java)
    }

    /**
     * A new callback replaces any earlier pending one, and the earlier one is then never called.
     */
    fun stopRecording(callback: RecordingCallback?) {
        this.pendingCallback = callback

        if (isRecordingServiceRunning()) {
            context.stopService(Intent(context, ScreenRecordingService::class.java))
        } else {
            // With no service running, the callback fires at once with a null path. Otherwise it
            // waits until notifyRecordingStopped runs.
            notifyRecordingStopped(null)
        }
    }

    fun notifyRecordingStopped(path: String?) {
        if (pendingCallback != null) {
            pendingCallback!!.onRecordingStopped(path)
        }
        // The callback is cleared even when it was null, so each stored callback runs at most
        // once.
        pendingCallback = null
    }

    private fun requestScreenCapturePermission(requestCode: Int) {
        // While the service runs, no permission is requested, so a second recording cannot begin
        // over the first.
        if (!isRecordingServiceRunning()) {
            try {
                val intent = RequestPermissionActivity.createIntent(context, requestCode)
                // NEW_TASK is required to start an activity from a context that is not an
                // Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: Exception) {
                Logger.debugWithThrowable("Failed to request screen recording.", e)
            }
        }
    }

    @SuppressLint("NewApi")
    @Suppress("DEPRECATION")
    private fun startRecordingService(
        permission: ActivityResultState,
        directory: RecordingDirectory
    ) {
        // An already running service is left as it is, and the new permission data is ignored.
        if (!isRecordingServiceRunning()) {
            try {
                val intent = Intent(context, ScreenRecordingService::class.java).apply {
                    putExtra("EXTRA_RESULT_CODE", permission.resultCode)
                    putExtra("EXTRA_DATA", permission.data)
                    putExtra("EXTRA_DIRECTORY", directory)
                }

                // Android 8.0 and later need startForegroundService here, while older versions use
                // plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: Exception) {
                Logger.debugWithThrowable("Failed to start screen recording.", e)
            }
        }
    }

    companion object {
    }
}
