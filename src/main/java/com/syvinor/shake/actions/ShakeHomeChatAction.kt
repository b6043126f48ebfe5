package com.syvinor.shake.actions

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Opens a new chat; shown only to a registered user.
 */
class ShakeHomeChatAction(
    @StringRes title: Int? = null,
    titleValue: String? = null,
    @StringRes subtitle: Int? = null,
    subtitleValue: String? = null,
    @DrawableRes icon: Int? = null,
    iconValue: Drawable? = null
) : ShakeHomeAction(title, titleValue, subtitle, subtitleValue, icon, iconValue)
