/*
 * Keeps at most one Socket.IO connection to serverUrl plus "mobile" for chat events. connect
 * passes the user id in the query and the API key in a header, and forces the websocket transport.
 * It then registers newMessageListener for "ticket_chat_added" and chatReconnectEventListener for
 * "connect", and starts connecting. disconnect closes the socket and drops it. Both methods log
 * any exception and swallow it.
 */
package com.syvinor.shake.internal

internal class ChatWebSocket(
    private val serverUrl: String,
    private val newMessageListener: FetchTicketsCallback,
    private val chatReconnectEventListener: TicketFetchTrigger
) {
    private var socket: io.socket.client.Socket? = null

    fun connect(userId: String) {
        try {
            Logger.debug("Connecting chat web socket.")

            // A connected socket makes this call a no-op even when userId differs from the one it
            // was opened with.
            if (socket != null && (socket?.connected() == true))
                return

            val options = io.socket.client.IO.Options()

            val apiKey = ShakeState.getApiKey()

            options.query = "app_user_id=$userId"
            options.extraHeaders = mapOf(
                "X-API-KEY" to listOf(apiKey)
            )
            options.transports = arrayOf("websocket")

            // A socket still connecting is closed before it is replaced.
            socket?.disconnect()
            socket = io.socket.client.IO.socket(serverUrl + "mobile", options)
            socket?.on("ticket_chat_added", newMessageListener)

            // The listener's counter is reset before the new socket can fire its first "connect"
            // event, which it fires again on each reconnect.
            chatReconnectEventListener.resetCount()
            socket?.on("connect", chatReconnectEventListener)
            socket?.connect()

            // connect() only starts an asynchronous handshake, so this message does not mean the
            // connection is established yet.
            Logger.debug("Chat web socket connected.")
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to connect chat websocket.", e)
        }
    }

    fun disconnect() {
        try {
            // Any socket is closed and cleared, connected or still connecting.
            if (socket != null) {
                socket?.disconnect()
                socket = null

                Logger.debug("Chat web socket disconnected.")
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to disconnect socket server.", e)
        }
    }

    companion object {
    }
}
