package com.syvinor.shake.internal

/**
 * Runs once at the end of start: fetches the tickets and chat notifications the backend has for
 * the stored user since the last fetch.
 */
class ApiKeyRegistrar(
    private val fetchChatNotificationsUseCase: ScopedAction<Unit, Unit>,
    private val ticketRepository: ReportRepository
) {

    fun register(params: Unit?) {
        fetchChatNotificationsUseCase.execute(params)
    }
}
