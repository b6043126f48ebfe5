package com.syvinor.shake.internal

/**
 * Carries an optional status code and message; its fixed base values are -1, 0 and "".
 */
internal class TextComponent(val code: Int? = null, val message: String? = null) :
    Component(-1, 0, "")
