/*
 * Returns null instead of a flow when the stored user has no id. Otherwise it returns the
 * repository's flow for the given ticket, and a missing params object asks for an empty ticket id.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow

/**
 * Observes one ticket of a registered user.
 */
internal class ObserveTicketUseCase(
    private val ticketRepository: ReportRepository,
    private val userRepository: UserRepository
) : ScopedTask<ObserveTicketUseCase.Params, Flow<Ticket?>?>() {

    data class Params(val ticketId: String)

    override suspend fun execute(params: Params?): Flow<Ticket?>? {
        if (userRepository.loadUser()?.userId.isNullOrEmpty()) return null
        return ticketRepository.observeTicket(params?.ticketId ?: "")
    }
}
