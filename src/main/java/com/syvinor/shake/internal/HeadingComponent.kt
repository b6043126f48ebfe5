package com.syvinor.shake.internal

import androidx.annotation.StringRes

/**
 * View type 11 marks this item as text.
 */
internal class HeadingComponent(
    @StringRes val resId: Int? = null,
    val text: String = "",
    section: Int = -1,
    tag: String = ""
) : Component(section, 11, tag)
