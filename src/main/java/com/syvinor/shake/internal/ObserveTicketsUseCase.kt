/*
 * Hands back the repository's tickets flow unchanged; the parameter is ignored, and ordering and
 * threading come from the repository.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow

/**
 * Observes the user's tickets, newest activity first.
 */
internal class ObserveTicketsUseCase(private val ticketRepository: ReportRepository) :
    SuspendAction<Unit, Flow<List<Ticket>>>() {

    override suspend fun execute(params: Unit?): Flow<List<Ticket>> = ticketRepository.observeTickets()
}
