/*
 * Single-method callback that receives the new unread count, usable as a lambda.
 */
package com.syvinor.shake.chat

fun interface UnreadChatMessagesListener {
    fun onUnreadMessagesCountChanged(count: Int)
}
