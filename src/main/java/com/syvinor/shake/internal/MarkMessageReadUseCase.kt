package com.syvinor.shake.internal

internal class MarkMessageReadUseCase(
    private val ticketRepository: ReportRepository,
    private val userRepository: UserRepository
) : ScopedTask<MarkMessageReadUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        val messageId = params?.messageId ?: ""


        val user = userRepository.loadUser()
        val userId = user?.userId

        // Nothing is marked read without a user id, so an absent or empty id ends the call
        // silently.
        if (userId.isNullOrEmpty()) {
            return
        }
        ticketRepository.deleteItemWithType(userId, messageId)
    }

    data class Params(val messageId: String)
}
