/*
 * Handles a tap on a chat notification by opening the ticket named in the Intent, but only after a
 * chain of guards passes in order. The ticket_id and user_id extras must be present, and a
 * registered user with a non-empty id must equal user_id. User feedback must be enabled,
 * ShakeState must not already hold that ticket, and no report or screen recording may be in
 * progress. Each failed guard logs a debug message and returns without opening anything.
 */
package com.syvinor.shake.internal

import android.content.Intent

internal class ChatNotificationTapUseCase(
    private val featureFlagProvider: FeatureFlagProvider,
    private val userRepository: UserRepository,
    private val shakeReportOpener: ReportController
) : com.syvinor.shake.internal.ScopedAction<ChatNotificationTapUseCase.Params, Unit>() {

    override fun execute(
        params: Params?
    ) {
        Logger.debug("Handling chat notification tap.")
        val data = params?.data

        // Null params or a null Intent also yield a null ticket id, so this first guard covers
        // both.
        val ticketId = data?.getStringExtra("ticket_id")
        if (ticketId == null) {
            Logger.debug("Ticket ID not provided. Skipping notification tap.")
            return
        }

        val recipientId = data?.getStringExtra("user_id")
        if (recipientId == null) {
            Logger.debug("User ID not provided. Skipping notification tap.")
            return
        }

        val user = userRepository.user
        if (user?.userId.isNullOrEmpty()) {
            Logger.debug("User not registered. Skipping notification tap.")
            return
        }

        // An exact string comparison; any difference from the user_id extra skips the tap.
        if (user?.userId != recipientId) {
            Logger.debug("User is not recipient. Skipping chat notification.")
            return
        }

        if (!featureFlagProvider.isUserFeedbackEnabled()) {
            Logger.debug("User feedback disabled. Skipping notification tap.")
            return
        }

        // When ShakeState already holds this ticket id, the tap is ignored rather than reopening
        // it.
        if (ShakeState.getTicketId() == ticketId) {
            Logger.debug("Chat screen is opened. Skipping notification tap.")
            return
        }

        // Opening a ticket is blocked while a report is being made or its screen recorded.
        if (featureFlagProvider.isReportInProgress() || featureFlagProvider.isScreenRecording()) {
            Logger.debug("Report in progress. Skipping notification tap.")
            return
        }

        shakeReportOpener.openTicket(ticketId)
    }

    data class Params(
        val data: Intent?,
    )
}
