/*
 * Posts a reply to a ticket on behalf of the loaded user, with leading and trailing whitespace
 * removed from the message.
 */
package com.syvinor.shake.internal

internal class TicketMessageSender(
    private val ticketRepository: ReportRepository,
    private val userRepository: UserRepository
) : ScopedTask<TicketMessageSender.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        // Null params become an empty ticket id and message, and the reply is still attempted.
        val ticketId = params?.ticketId ?: ""
        val message = params?.message ?: ""

        // Make sure user exists
        val user = userRepository.loadUser()
        val userId = user?.userId
        // With no user or an empty user id, nothing is sent and no error is raised.
        if (userId.isNullOrEmpty()) {
            return
        }

        // Trim start and end of text
        val trimmedText = message.trimStart().trimEnd()
        ticketRepository.replyToTicket(userId, ticketId, trimmedText)
    }

    data class Params(val ticketId: String, val message: String)

}
