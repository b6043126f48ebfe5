package com.syvinor.shake.internal

import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ChatMessage

/**
 * Maps the user's own message to a sender bubble: "sending" until the backend has it, an error
 * row (tap to send again) when sending failed.
 */
internal class MobileSdkMessageMapper {

    /**
     * The sending status shows only while the message is neither synced nor failed. Items share
     * the senderId hash as id (0 for a null sender), so the message id in tag is what tells them
     * apart when diffing.
     */
    fun map(message: ChatMessage, onClick: (String) -> Unit): Component = ChatMessageItem(
        messageId = message.id,
        text = message.body ?: "",
        time = message.timestamp ?: "",
        failed = message.failed,
        statusResId = if (!message.synced && !message.failed) R.string.shake_sdk_chat_message_sending else null,
        onClick = onClick,
        id = (message.senderId ?: "").hashCode(),
        tag = message.id
    )
}
