/*
 * Holds a log message, its level and a press handler; passes 21 to Component.
 */
package com.syvinor.shake.internal

class LogComponent(
    val message: String,
    val logLevel: String,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = ""
) : Component(id, 21, tag)
