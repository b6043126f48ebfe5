package com.syvinor.shake.actions

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A button on the Shake home screen; a literal value wins over its resource id, and handler runs
 * on tap.
 */
open class ShakeHomeAction(
    @StringRes var title: Int? = null,
    var titleValue: String? = null,
    @StringRes var subtitle: Int? = null,
    var subtitleValue: String? = null,
    @DrawableRes var icon: Int? = null,
    var iconValue: Drawable? = null,
    var handler: (() -> Unit)? = null
)
