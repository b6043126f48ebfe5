/*
 * Loads the stored user and disconnects the chat web socket only when that user has a non-empty
 * id; otherwise it does nothing.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class ChatUserDisconnector(
    private val chatWebSocket: ChatWebSocket,
    private val userRepository: UserRepository
) : ScopedTask<Unit, Unit>() {

    override suspend fun execute(params: Unit?) {
        val user = userRepository.loadUser()
        user?.userId?.let {
            if (!it.isNullOrEmpty()) {
                chatWebSocket.disconnect()
            }
        }
    }
}
