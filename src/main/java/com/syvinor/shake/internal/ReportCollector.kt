/*
 * Builds a report with withScreenshot and withReport both false. It then copies the report's
 * metadata, screenshot and attachments into the shared invocation data, replacing what was there.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.ShakeReportCollector
import com.syvinor.shake.internal.InvocationData

internal class ReportCollector(private val shakeReportCollector: ShakeReportCollector, private val invocationData: InvocationData) :
    ScopedTask<Unit, Unit>() {

    override suspend fun execute(input: Unit?) {
        val shakeReport = shakeReportCollector.buildReport(withScreenshot = false, withReport = false)

        invocationData.metadata = shakeReport.metadata
        invocationData.screenshot = shakeReport.screenshot
        invocationData.attachments = shakeReport.attachments
    }

}
