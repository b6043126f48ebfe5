/*
 * Heading list item with view type 11, given as a string resource or as plain text.
 */
package com.syvinor.shake.internal

import androidx.annotation.StringRes

internal class HeadingComponent(
    @StringRes val resId: Int? = null,
    val text: String = "",
    id: Int = -1,
    tag: String = ""
) : Component(id, 11, tag)
