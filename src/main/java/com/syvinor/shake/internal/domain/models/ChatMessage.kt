/*
 * Chat message in app form, with synced, failed and read as Booleans.
 */
package com.syvinor.shake.internal.domain.models

data class ChatMessage(
    val id: String,
    val body: String?,
    val ticketId: String?,
    val senderId: String?,
    val timestamp: String?,
    val synced: Boolean,
    val failed: Boolean,
    val read: Boolean
)
