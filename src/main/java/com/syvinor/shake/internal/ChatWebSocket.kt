package com.syvinor.shake.internal

class ChatWebSocket(
    private val serverUrl: String,
    private val newMessageListener: FetchTicketsCallback,
    private val chatReconnectEventListener: TicketFetchTrigger
) {
    private var socket: O8.e_2? = null

    fun connect(userId: String) {
        try {
            Logger.debug("Connecting chat web socket.")

            // An existing socket that reports itself connected is reused, so repeated calls do not
            // open a second connection.
            if (socket != null && (socket?.v() == true))
                return

            val options = O8.b_2.a_2()

            val apiKey = ShakeState.getApiKey()

            options.q = "app_user_id=$userId"
            options.l = mapOf(
                "X-API-KEY" to listOf(apiKey)
            )
            options.m = arrayOf("websocket")

            socket = O8.b_2.a(serverUrl + "mobile", options)
            socket?.e("ticket_chat_added", newMessageListener)

            // The reconnect counter is reset before the "connect" handler is attached, so each new
            // socket starts counting from zero.
            chatReconnectEventListener.resetCount()
            socket?.e("connect", chatReconnectEventListener)
            socket?.u()

            Logger.debug("Chat web socket connected.")
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to connect chat websocket.", e)
        }
    }

    fun disconnect() {
        try {
            // Only a null or connected socket is closed and cleared; a socket that is not
            // connected is left in place.
            if (socket == null || (socket?.v() == true)) {
                socket?.x()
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
