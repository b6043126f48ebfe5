/*
 * One picker option: a display title, optional string and icon resources, and a value.
 */
package com.syvinor.shake.form

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ShakePickerItem(
    val title: String,
    @StringRes val titleValue: Int? = null,
    @DrawableRes var icon: Int? = null,
    val value: String
)
