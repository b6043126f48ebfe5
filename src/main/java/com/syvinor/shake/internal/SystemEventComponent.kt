package com.syvinor.shake.internal

/**
 * List item with a fixed type of 19 that runs onPressed when chosen.
 */
internal class SystemEventComponent(
    val title: String,
    val onPressed: () -> Unit,
    viewType: Int = -1,
    tag: String = "",
) : Component(viewType, 19, tag)
