/*
 * Turns the callback-based TicketManager.sendReport into a suspending call. execute suspends until
 * the callback fires, then returns the ticket id given to onResult, or throws when onComplete is
 * called instead.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class SendReportUseCase(
    private val reportManager: TicketManager,
) : ScopedTask<SendReportUseCase.Params, String>() {

    data class Params(val shakeReport: ShakeReport)

    override suspend fun execute(params: Params?): String {
        /**
         * A missing Params fails at once, before any report is handed to the manager.
         */
        if (params == null) {
            throw Exception("Params not provided")
        }

        return suspendCoroutine { continuation ->
            reportManager.sendReport(
                params.shakeReport,
                SendReportCallback(continuation)
            )
        }
    }

    class SendReportCallback(private val continuation: Continuation<String>) : ResultListener {
        override fun onResult(ticketId: String) {
            continuation.resume(ticketId)
        }

        /**
         * Completion without a result is treated as failure. The continuation accepts one resume
         * only, so whichever of onResult or onComplete arrives first decides the outcome.
         */
        override fun onComplete() {
            continuation.resumeWithException(Exception("Failed to send shake report"))
        }
    }
}
