package com.syvinor.shake.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Tells whether a registered user has unread messages on tickets other than the given one.
 */
class TicketUnreadUseCase(
    private val ticketRepository: ReportRepository,
    private val userRepository: UserRepository
) : ScopedTask<TicketUnreadUseCase.Params, Flow<Boolean>?>() {

    data class Params(val ticketId: String?)

    override suspend fun execute(params: Params?): Flow<Boolean>? {
        /**
         * A missing or empty user id yields null instead of a flow.
         */
        if (userRepository.loadUser()?.userId.isNullOrEmpty()) return null
        return ticketRepository.observeMessages()
            .map { messages -> messages.any { !it.read && it.ticketId != params?.ticketId } }
            .distinctUntilChanged()
    }
}
