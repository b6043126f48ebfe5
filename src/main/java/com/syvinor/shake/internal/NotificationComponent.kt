package com.syvinor.shake.internal

/**
 * The view type passed to the parent is always 20, so every notification item shares one view type.
 */
class NotificationComponent(
    val title: String,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = ""
) : Component(id, 20, tag)
