/*
 * Returns a live stream of a ticket's chat messages from the report repository, but only when the
 * stored user has a non-empty user id; otherwise returns null.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage
import kotlinx.coroutines.flow.Flow

class FetchTicketUseCase(
    private val ticketRepository: ReportRepository,
    private val userRepository: UserRepository,
) : ScopedTask<FetchTicketUseCase.Params, Flow<List<ChatMessage>>?> () {
    data class Params(
        val ticketId: String
    )

    public override suspend fun execute(params: Params?): Flow<List<ChatMessage>>? {
        /**
         * Null params give an empty ticket id, which is still passed on when a user exists.
         */
        val ticketId = params?.ticketId ?: ""
        val existingUser = userRepository.getUser()
        if (!existingUser?.userId.isNullOrEmpty()) {
            return ticketRepository.observeTicketMessages(ticketId)
        }
        return null
    }
}
