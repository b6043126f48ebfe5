/*
 * The two createIntent factories choose the mode. An intent with a permission extra runs a runtime
 * permission request; any other intent runs the screen capture consent. Each result callback
 * records or forwards the answer and then finishes, so each instance serves a single request.
 */
package com.syvinor.shake.ui.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import com.syvinor.shake.internal.ActivityResultState
import com.syvinor.shake.internal.PermissionUtils
import com.syvinor.shake.internal.ServiceLocator

/**
 * Transparent activity that asks for one runtime permission, or for screen capture consent and
 * hands the answer to ScreenRecordingManager (request code 0 in-app, 1 auto recording).
 */
class RequestPermissionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance does not ask again; the answer to the pending request is delivered
        // to it.
        if (savedInstanceState != null) return
        val permission = intent.getStringExtra(EXTRA_PERMISSION)
        if (permission != null) {
            requestPermissions(arrayOf(permission), 0)
        } else {
            val manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // The caller's request code is passed through unchanged and comes back in
            // onActivityResult to choose the recording mode. A missing extra defaults to 0,
            // in-app.
            startActivityForResult(manager.createScreenCaptureIntent(), intent.getIntExtra(EXTRA_REQUEST_CODE, 0))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Every permission asked for is marked answered, whether it was granted or denied;
        // grantResults is not read.
        permissions.forEach { PermissionUtils.setPermissionState(it, "PERMISSION_REQUESTED_ANSWERED") }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = ActivityResultState()
        result.resultCode = resultCode
        result.data = data
        // isVisible is true only for RESULT_OK. A refusal still reaches the manager, with
        // isVisible false.
        result.isVisible = resultCode == RESULT_OK
        val manager = ServiceLocator.getScreenRecordingManager()
        // Any request code other than 1 goes to in-app recording.
        if (requestCode == 1) manager?.startAutoRecording(result) else manager?.startInAppRecording(result)
        finish()
    }

    companion object {
        private const val EXTRA_PERMISSION = "permission"
        private const val EXTRA_REQUEST_CODE = "requestCode"

        @JvmStatic
        fun createIntent(context: Context, permission: String): Intent =
            Intent(context, RequestPermissionActivity::class.java).putExtra(EXTRA_PERMISSION, permission)

        @JvmStatic
        fun createIntent(context: Context, requestCode: Int): Intent =
            Intent(context, RequestPermissionActivity::class.java).putExtra(EXTRA_REQUEST_CODE, requestCode)
    }
}
