package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage

/**
 * Maps a message from the other side of the chat to a recipient bubble.
 */
internal class ChatMessageMapper {

    /**
     * Every message from one sender gets the same id, the hash of senderId, and a null sender
     * shares the id of an empty one. A missing body or time shows as empty text.
     */
    fun map(message: ChatMessage): Component = ChatRecipientMessageItem(
        text = message.body ?: "",
        time = message.timestamp ?: "",
        id = (message.senderId ?: "").hashCode(),
        tag = message.id
    )
}
