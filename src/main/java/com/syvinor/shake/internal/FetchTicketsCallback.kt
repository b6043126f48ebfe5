/*
 * Socket event listener that ignores the event arguments and runs the chat notifications fetch.
 */
package com.syvinor.shake.internal

import io.socket.emitter.Emitter

internal class FetchTicketsCallback(private val fetchTicketsUseCase: FetchChatNotificationsUseCase) :
    Emitter.Listener {
    override fun call(vararg args: Any?) {
        fetchTicketsUseCase.execute()
    }
}
