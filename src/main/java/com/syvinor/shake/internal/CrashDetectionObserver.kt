/*
 * Handles a crash report saved in crashStorage when a later activity that
 * ActivityUtils.isOtherActivity accepts starts. Once that activity's content view is drawn, the
 * observer can merge the crash recording into a video file, then either shows a crash dialog or
 * sends the report at once, depending on a feature flag. The dialog and the merged video path are
 * kept as state between these steps, and both are cleared after a report is opened or sent. One
 * dialog action opens the report and the other sends it, and each then calls the coordinator's
 * onActivityResumed with the same activity.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.view.View
import com.syvinor.shake.R

internal class CrashDetectionObserver(
    private val crashStorage: CrashReportStorage,
    private val recordingMerger: RecordingMerger,
    private val featureFlags: FeatureFlagProvider,
    private val invocationObserver: ShakeDialogCoordinator,
    private val reportOpener: ReportController,
    private val reportSender: ReportSender
) : ActivityLifecycleAdapter() {

    private var dialog: AlertDialog? = null
    private var pendingPath: String? = null

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)

        if (ActivityUtils.isOtherActivity(activity) && crashStorage.hasCrashReport()) {
            // Without a content view nothing is loaded or cleared, so the report stays saved for a
            // later start.
            val rootView = activity.findViewById<View>(android.R.id.content) ?: return

            OneShotDrawListener.create(rootView, object : OneShotDrawListener.DrawCallback {
                override fun onPreDraw() {
                }

                override fun onDrawn() {
                    try {
                        // Merge and check the crash video only once, later draws reuse the pending path.
                        if (crashStorage.sendVideo && pendingPath == null) {
                            val videoFile = crashStorage.videoFile
                            val videoPath = videoFile.absolutePath

                            // pendingPath is set only if a file exists at the path after merge.
                            // Otherwise it stays null and the report is opened or sent without a
                            // video.
                            recordingMerger.merge(videoPath)
                            if (FileUtils.exists(videoPath)) {
                                pendingPath = videoPath
                            }
                        }

                        if (featureFlags.isCrashDialogEnabled()) {
                            showCrashDialog(activity)
                        } else {
                            sendSavedReport()
                        }
                    } catch (e: Exception) {
                        // Any exception, from merging, loading or building the dialog, is only
                        // logged, and nothing here removes the saved report.
                        Logger.debug(
                            "Failed to handle saved crash."
                        )
                    }
                }
            })
        }
    }

    private fun openSavedReport() {
        val report = crashStorage.loadReport()
        if (report != null) {
            val screenshotPath = report.localScreenshot
            // The attachment fields are blanked on the report and the paths are passed separately,
            // with null paths becoming empty strings. Clearing pendingPath and dialog afterwards
            // makes the next crash start fresh and turns isCrashDialogShowing false.
            report.localVideo = ""
            report.localScreenshot = ""
            reportOpener.saveReportAndOpen(
                screenshotPath ?: "", pendingPath ?: "", report,
            )
            pendingPath = null
            dialog = null
        }
    }

    private fun sendSavedReport() {
        val report = crashStorage.loadReport()
        if (report != null) {
            // Sending keeps the attachments on the report: the merged video path, possibly null,
            // becomes localVideo.
            report.localVideo = pendingPath
            reportSender.sendReport(report)
            pendingPath = null
            dialog = null
        }
    }

    val isCrashDialogShowing: Boolean
        /**
         * @return Returns true if currently presenting dialog else false.
         */
        get() = dialog != null

    private fun showCrashDialog(activity: Activity) {
        // Dismiss the dialog still showing, without running its dismiss action
        if (dialog != null) {
            dialog!!.dismissAndClear()
        }

        val icon = R.drawable.shake_sdk_ic_crash_detected
        val title = activity.getString(R.string.shake_sdk_dialog_crash_title)
        val message = activity.getString(R.string.shake_sdk_dialog_crash_message)
        val button = activity.getString(R.string.shake_sdk_dialog_crash_button)

        val isAnimLoaded = true

        // Create dialog
        val newDialog = AlertDialog(
            title,
            message,
            button,
            {
                openSavedReport()
                invocationObserver.onActivityResumed(activity)
            },
            {
                sendSavedReport()
                invocationObserver.onActivityResumed(activity)
            },
            icon,
            isAnimLoaded
        )
        dialog = newDialog

        // If create returns null, nothing is shown, but dialog stays set, so isCrashDialogShowing
        // still reports true.
        newDialog.create(activity)?.show()
    }
}
