package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.RemoteShakeFile
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ReportType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Sends a report. A ticket the user wrote goes through the ticket manager to issue tracking; a
 * crash report has its screenshot, video and files uploaded first (missing ones are left out),
 * then goes to crash reporting with their remote URLs.
 */
internal class ReportSender(touchTracker: TouchTracker, private val ticketManager: TicketManager) {
    private val scope = CoroutineScope(Dispatchers.IO)

    fun sendReport(report: ShakeReport) {
        // Types are compared as lowercase enum names, so only "fatal" and "non_fatal" take the
        // upload path. Any other value goes straight to the ticket manager.
        if (report.reportType != ReportType.FATAL.name.lowercase() && report.reportType != ReportType.NON_FATAL.name.lowercase()) {
            ticketManager.sendReport(report, null)
            return
        }
        scope.launch {
            try {
                // Each local path is blanked after its step, even when the file was missing or the
                // upload gave no URL. The report sent then holds only remote fields.
                report.localScreenshot?.takeIf { FileUtils.exists(it) }?.let { report.remoteScreenshot = upload(File(it)) }
                report.localScreenshot = ""
                report.localVideo?.takeIf { FileUtils.exists(it) }?.let { report.remoteVideo = upload(File(it)) }
                report.localVideo = ""
                report.localFiles.filter { it.file.exists() }.forEach { report.remoteFiles.add(RemoteShakeFile(upload(it.file))) }
                report.localFiles.clear()
                // A response that is not successful is only logged. Nothing here sends it again.
                if (!ApiClient.shakeApi.sendCrashReport(report).execute().isSuccessful) {
                    Logger.debug("Failed to send crash report.")
                }
            } catch (e: Exception) {
                Logger.debugWithThrowable("Failed to send crash report.", e)
            }
        }
    }

    /**
     * Returns null when the response has no body or the body has no url.
     */
    private fun upload(file: File): String? =
        ApiClient.shakeApi.uploadFile(NetworkUtils.createFilePart(file)).execute().body()?.url
}
