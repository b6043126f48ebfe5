package com.syvinor.shake.internal

/**
 * View type 22 marks this item as a console log row.
 */
internal class ConsoleLogComponent(
    val text: String,
    val onPressed: (() -> Unit),
    id: Int = -1,
    tag: String = ""
) : Component(id, 22, tag)
