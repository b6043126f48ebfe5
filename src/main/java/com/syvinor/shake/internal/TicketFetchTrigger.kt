package com.syvinor.shake.internal

internal class TicketFetchTrigger(private val fetchTicketsUseCase: FetchChatNotificationsUseCase) :
    io.socket.emitter.Emitter.Listener {

    /**
     * Tickets are fetched only when the event arrives more than once.
     */

    private var count = 0

    fun resetCount() {
        count = 0
    }

    /**
     * The first call only counts; every later call fetches tickets until resetCount sets the count
     * back to zero.
     */
    override fun call(vararg args: Any?) {
        count++
        if (count > 1) {
            fetchTicketsUseCase.execute()
        }
    }
}
