/*
 * Holds a text resource, an icon resource and a press callback, and always passes 3 to Component.
 */
package com.syvinor.shake.internal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal class LogoComponent(
    @StringRes val stringResId: Int,
    @DrawableRes val iconResId: Int,
    val onPressed: () -> Unit,
    itemId: Int = -1,
    tag: String = "",
) : Component(itemId, 3, tag)
