/*
 * Sends a report without user interaction. After checking the configuration and feature flags, it
 * builds a report on an IO coroutine and strips it according to the configuration. It then uploads
 * the report and may show a confirmation dialog on the main thread. A mutex allows only one silent
 * report to be built and uploaded at a time, so quick repeated calls queue instead of overlapping.
 * The upload callback is bridged into the coroutine by suspending until the ticket manager reports
 * success or completion.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.ShakeReportConfiguration
import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeFile
import com.syvinor.shake.report.ShakeReportData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class SilentReportSender(
    private val screenProvider: ScreenProvider,
    private val featureFlagProvider: FeatureFlagProvider,
    private val reportManager: TicketManager,
    private val lifecycleObserver: ShakeDialogCoordinator,
    private val shakeReportCollector: ShakeReportCollector,
    private val screenRecordingManager: ScreenRecordingManager,
) {

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Held for a whole send, across building, upload and the dialog hop, so sends run one after
     * another.
     */
    private val mutex = Mutex()

    fun sendSilentReport(
        title: String?,
        reportData: ShakeReportData?,
        extraData: ShakeReportData?,
        config: ShakeReportConfiguration?
    ) {
        // A missing configuration or any disabled flag ends the call before anything is launched,
        // and nothing is logged.
        if (config == null) {
            return
        }

        if (!featureFlagProvider.isUserFeedbackEnabled()) {
            return
        }

        if (!featureFlagProvider.isSilentTriggerEnabled()) {
            return
        }

        scope.launch {
            mutex.withLock {
                // extraData's files are placed ahead of reportData's in the merged list.
                val data = mergeReportData(extraData, reportData)
                val generatorResult = shakeReportCollector.buildReport(
                    withScreenshot = config.screenshot,
                    withRecording = config.video,
                    withReport = true,
                    data = data,
                    type = ReportType.AUTOMATIC
                )

                // The permission request happens after the build, whether or not a report was
                // produced.
                if (featureFlagProvider.isAutoVideoRecordingEnabled()) {
                    screenRecordingManager.requestInAppPermission()
                }

                val report = generatorResult.report
                // With no report there is nothing to upload; returning from launch also leaves
                // withLock, which releases the mutex.
                if (report == null) {
                    return@launch
                }

                // Replaces any custom fields from the collector with a single title field, and a
                // null title becomes an empty string.
                report.customFields = listOf(
                    CustomField(
                        "title", "Title", title ?: ""
                    )
                )

                if (config.screenshot) {
                    report.localScreenshot = generatorResult.screenshot
                }

                if (config.video) {
                    report.localVideo = generatorResult.video
                }

                // Black box and activity history are removed when the configuration excludes them,
                // so they are not uploaded.
                if (!config.blackBoxData) {
                    report.blackBox = null
                }

                if (!config.activityHistoryData) {
                    report.activityHistory = null
                }

                val uploadSuccess = uploadReport(report)
                if (uploadSuccess) {
                    if (!config.showReportSentMessage) {
                        return@launch
                    }

                    // The dialog appears only if an activity is still referenced; the switch to
                    // Main happens while the lock is held.
                    screenProvider.getActivityReference()?.get()?.let { activity ->
                        withContext(Dispatchers.Main) {
                            lifecycleObserver.showTicketSavedDialog(activity)
                        }
                    }
                } else {
                    Logger.debug("Failed uploading silent report")
                }
            }
        }
    }

    /**
     * Copies the files of data1 and then data2 into a new list; a null argument adds nothing, so
     * two nulls give an empty list. The returned object overrides only attachedFiles().
     */
    private fun mergeReportData(data1: ShakeReportData?, data2: ShakeReportData?): ShakeReportData {
        val files1 = data1?.attachedFiles()
        val files2 = data2?.attachedFiles()

        val mergedFiles = ArrayList<ShakeFile>()
        files1?.let { mergedFiles.addAll(it) }
        files2?.let { mergedFiles.addAll(it) }

        return object : ShakeReportData {
            override fun attachedFiles(): List<ShakeFile> = mergedFiles
        }
    }

    private suspend fun uploadReport(report: ShakeReport): Boolean {
        // The callback must resume exactly once: onResult yields true and onComplete yields false.
        return suspendCoroutine { continuation ->
            reportManager.sendReport(report, ReportUploadCallback(continuation))
        }
    }

    private class ReportUploadCallback(private val continuation: Continuation<Boolean>) :
        ResultListener {
        /**
         * The ticket id is dropped; the caller only learns that the upload succeeded.
         */
        override fun onResult(ticketId: String) {
            continuation.resume(true)
        }

        override fun onComplete() {
            continuation.resume(false)
        }
    }
}
