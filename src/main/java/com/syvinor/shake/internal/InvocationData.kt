package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ShakeFile

/**
 * What an invocation hands to the Shake screen: the report, its screenshot and recording paths,
 * and what the user has entered so far.
 */
class InvocationData(
    var report: ShakeReport? = null,
    screenshotPath: String? = null,
    recordingPath: String? = null,
    var chatIntent: Boolean = false
) {
    /**
     * screenshot and video start as the paths given at construction, and callers may replace them
     * later.
     */
    var screenshot: String? = screenshotPath
    var video: String? = recordingPath
    var metadata: String? = null
    var attachments: List<ShakeFile>? = null
    var message: String? = null
    var email: String? = null

    /**
     * Starts false for each new InvocationData, and only setTicketSubmitted changes it.
     */
    private var ticketSubmitted = false

    fun isTicketSubmitted(): Boolean = ticketSubmitted

    fun setTicketSubmitted(submitted: Boolean) {
        ticketSubmitted = submitted
    }
}
