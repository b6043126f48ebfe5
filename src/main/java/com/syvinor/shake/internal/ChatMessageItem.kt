package com.syvinor.shake.internal

/**
 * Chat list entry with fixed type 12; outgoing and pending can change after creation.
 */
internal class ChatMessageItem(
    val messageId: String = "",
    val text: String = "",
    val time: String = "",
    var outgoing: Boolean = false,
    val read: Boolean = false,
    val badgeCount: Int? = null,
    var pending: Boolean = false,
    val onClick: ((String) -> Unit)? = null,
    viewType: Int = -1,
    tag: String = "",
) : Component(viewType, 12, tag)
