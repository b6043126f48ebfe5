package com.syvinor.shake.internal

/**
 * Passes view type 13 to Component; defaults give an empty message with id -1.
 */
internal class ChatRecipientMessageItem(
    val text: String = "",
    val time: String = "",
    var expanded: Boolean = false,
    var selected: Boolean = false,
    id: Int = -1, tag: String = ""
) : Component(id, 13, tag)
