package com.syvinor.shake.internal

/**
 * Resends one of the current user's messages by its id.
 */
internal class ResendMessageUseCase(
    private val ticketRepository: ReportRepository,
    private val userRepository: UserRepository
) : ScopedTask<ResendMessageUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        // Without params the resend goes out with an empty message id.
        val messageId = params?.messageId ?: ""


        val user = userRepository.loadUser()
        val userId = user?.userId

        // Nothing is sent without a user id, so an absent or empty id ends the call
        // silently.
        if (userId.isNullOrEmpty()) {
            return
        }
        ticketRepository.resendMessage(userId, messageId)
    }

    data class Params(val messageId: String)
}
