/*
 * Turns every emission of the toggle state into a fresh read of the pending reports, keeping only
 * ShakeReport entries and mapping them to tickets. The toggle's value itself is ignored, and both
 * loading and mapping run on the IO dispatcher.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Observes the reports still waiting to upload; each reset of the toggle reads them again.
 */
internal class ObservePendingReportsUseCase(
    private val ticketManager: TicketManager,
    private val ticketMapper: TicketMapper,
    private val toggleState: ToggleState
) : SuspendAction<Unit, Flow<List<Ticket>>>() {

    override suspend fun execute(params: Unit?): Flow<List<Ticket>> = toggleState.state
        .map { ticketMapper.toTickets(ticketManager.loadPendingReports().filterIsInstance<ShakeReport>()) }
        .flowOn(Dispatchers.IO)
}
