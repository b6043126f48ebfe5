package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

class TicketAccessUseCase(
    private val ticketRepository: ReportRepository,
    private val userStorage: RemoteDataSource
) : ScopedTask<Unit, Any?>() {

    // Tickets are only available to a user with a non-empty id
    override suspend fun execute(params: Unit?): Any? {
        val user: User? = userStorage.uploadReports()
        // A null user or a null or empty userId both count as no access, so this returns null.
        if (!user?.userId.isNullOrEmpty()) {
            return ticketRepository.observeAll()
        }
        return null
    }
}
