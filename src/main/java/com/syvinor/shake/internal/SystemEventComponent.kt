/*
 * List component with fixed type 19, carrying a title and a press callback.
 */
package com.syvinor.shake.internal

internal class SystemEventComponent(
    val title: String,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = "",
) : Component(id, 19, tag)
