package com.syvinor.shake.internal

/**
 * Starts a chat: sends the report as a new ticket, fetches it into the local tickets and returns
 * its id.
 */
internal class StartChatUseCase(
    private val ticketRepository: ReportRepository,
    private val sendReportUseCase: SendReportUseCase,
    private val fetchChatNotificationsUseCase: FetchChatNotificationsUseCase
) : ScopedTask<SendReportUseCase.Params, String>() {

    override suspend fun execute(params: SendReportUseCase.Params?): String {
        // An exception from the send skips the fetch and reaches the caller. The id is returned
        // only after the fetch finishes.
        val ticketId = sendReportUseCase.execute(params)
        fetchChatNotificationsUseCase.fetchAndStoreTimestamp()
        return ticketId
    }
}
