package com.syvinor.shake.chat

/**
 * A new chat message on a ticket, shown as a notification; id is the ticket id.
 */
class ChatNotification(
    val id: String,
    val title: String?,
    val message: String?,
    var userId: String? = null
)
