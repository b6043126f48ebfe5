/*
 * Hands callers the repository's live flow of chat participants, or null when no stored user has
 * an id, so callers must handle both results.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

class ObserveChatParticipantsUseCase(
    private val ticketRepository: ReportRepository,
    private val userStorage: UserRepository
) : ScopedTask<Unit, Flow<List<ChatParticipant>>?>() {

    // Tickets are only available to a user with a non-empty id
    override suspend fun execute(params: Unit?): Flow<List<ChatParticipant>>? {
        val user: User? = userStorage.loadUser()
        // A missing user and a null id both make the safe-call chain null, which isNullOrEmpty
        // counts as empty.
        if (!user?.userId.isNullOrEmpty()) {
            return ticketRepository.observeChatParticipants()
        }
        return null
    }
}
