/*
 * Marks a ticket as read for the stored user and does nothing when no user id is stored.
 */
package com.syvinor.shake.internal

internal class ReadTicketUseCase(
    private val ticketRepository: ReportRepository,
    private val userRepository: UserRepository
) : ScopedTask<ReadTicketUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        // With null params the ticket id becomes an empty string, and it is still passed on.
        val ticketId = params?.ticketId ?: ""

        val user = userRepository.loadUser()
        val userId = user?.userId

        if (userId.isNullOrEmpty()) return

        ticketRepository.markTicketRead(userId, ticketId)
    }

    data class Params(val ticketId: String)

}
