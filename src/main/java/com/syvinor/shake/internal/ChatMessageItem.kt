package com.syvinor.shake.internal

/**
 * Chat list entry with fixed type 12; lastInGroup and firstInGroup can change after creation.
 */
internal class ChatMessageItem(
    val messageId: String = "",
    val text: String = "",
    val time: String = "",
    var lastInGroup: Boolean = false,
    val failed: Boolean = false,
    val statusResId: Int? = null,
    var firstInGroup: Boolean = false,
    val onClick: ((String) -> Unit)? = null,
    id: Int = -1,
    tag: String = "",
) : Component(id, 12, tag)
