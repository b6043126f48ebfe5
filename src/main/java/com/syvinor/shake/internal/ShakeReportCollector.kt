/*
 * Gathers the parts of a bug report concurrently on Dispatchers.Default: the screen recording
 * path, the screenshot path and the built report. It then packs them into an InvocationData with
 * chatIntent false. Each part can be switched off by its flag, which leaves its slot null. The
 * recording step turns the manager's stop callback into a suspend call, so the whole build waits
 * for that callback.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeReportData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class ShakeReportCollector(
    private val screenProvider: ScreenProvider,
    private val screenshotCapture: ScreenshotTaker,
    private val screenRecordingManager: ScreenRecordingManager,
    private val shakeReportBuilder: ReportBuilder
) {

    /**
     * The default for data is read from ReportDataHolder on every call, not once. If any of the
     * three tasks throws, withContext cancels the others and rethrows the error from here.
     */
    suspend fun buildReport(
        withScreenshot: Boolean = true,
        withRecording: Boolean = true,
        withReport: Boolean = true,
        data: ShakeReportData? = ReportDataHolder.getCurrentReportData(),
        type: ReportType = ReportType.MANUAL
    ): InvocationData = withContext(Dispatchers.Default) {

        val recordingDeferred =
            async { if (withRecording) getRecordingFile() else null }

        val screenshotDeferred =
            async { if (withScreenshot) takeScreenshot() else null }

        // Inside the scope this call resolves to the private two-argument overload, not back to
        // this suspend function.
        val reportDeferred =
            async { if (withReport) buildReport(data, type) else null }

        val recordingPath = recordingDeferred.await()
        val screenshotPath = screenshotDeferred.await()
        val report = reportDeferred.await()

        InvocationData(
            report = report,
            screenshotPath = screenshotPath,
            recordingPath = recordingPath,
            chatIntent = false
        )
    }

    /**
     * Suspends until the recording manager reports the stopped file path; if the callback never
     * fires, buildReport never returns.
     */
    private suspend fun getRecordingFile(): String? = suspendCoroutine { cont ->
        screenRecordingManager.stopRecording(object : RecordingCallback {
            override fun onRecordingStopped(recordPath: String?) {
                cont.resume(recordPath)
            }
        })
    }

    private fun takeScreenshot(): String? {
        val activity = screenProvider.getActivityReference()?.get()
        return screenshotCapture.takeScreenshot(activity)
    }

    private fun buildReport(data: ShakeReportData?, type: ReportType): ShakeReport {
        return shakeReportBuilder
            .setReportData(data)
            .setReportType(type)
            .build()
    }
}
