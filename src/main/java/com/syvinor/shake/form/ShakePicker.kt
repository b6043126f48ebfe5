package com.syvinor.shake.form

import androidx.annotation.StringRes

/**
 * A choice of one of its items; id is the key the chosen value is sent under.
 */
class ShakePicker(
    val id: String,
    @StringRes val titleValue: Int? = null,
    val items: MutableList<ShakePickerItem>
) : ShakeFormComponent()
