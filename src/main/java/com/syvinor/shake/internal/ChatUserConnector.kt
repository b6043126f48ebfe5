/*
 * Opens the chat web socket for the stored user, or does nothing when there is no user or the id
 * is null or empty.
 */
package com.syvinor.shake.internal

internal class ChatUserConnector (
    private val chatWebSocket: ChatWebSocket,
    private val userRepository: UserRepository
) : ScopedAction<Unit, Unit>() {

    override fun execute(input: Unit?) {
        val userId = userRepository.getUser()?.userId
        if (userId.isNullOrEmpty()) return

        chatWebSocket.connect(userId)
    }
}
