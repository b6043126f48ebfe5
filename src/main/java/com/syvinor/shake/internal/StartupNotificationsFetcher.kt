package com.syvinor.shake.internal

/**
 * Runs once at the end of start: fetches the tickets and chat notifications the backend has for
 * the stored user since the last fetch.
 */
class StartupNotificationsFetcher(
    private val fetchChatNotificationsUseCase: ScopedAction<Unit, Unit>,
    private val ticketRepository: ReportRepository
) {

    fun fetch(params: Unit?) {
        // Params are passed on as they are, null included.
        fetchChatNotificationsUseCase.execute(params)
    }
}
