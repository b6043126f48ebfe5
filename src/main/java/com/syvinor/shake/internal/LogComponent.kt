package com.syvinor.shake.internal

/**
 * Registers with list item view type 21.
 */
class LogComponent(
    val message: String,
    val logLevel: String,
    val onPressed: () -> Unit,
    hashCode: Int = -1,
    tag: String = ""
) : Component(hashCode, 21, tag)
