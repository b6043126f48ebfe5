package com.syvinor.shake.internal

/**
 * Carries an optional string resource and text; its fixed base values are -1, 0 and "".
 */
internal class TextComponent(val resId: Int? = null, val text: String? = null) :
    Component(-1, 0, "")
