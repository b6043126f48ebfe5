package com.syvinor.shake.form

import androidx.annotation.StringRes

/**
 * The ticket's text field; id is the key its value is sent under.
 */
class ShakeTitle(
    val id: String,
    @StringRes val titleValue: Int? = null,
    val isRequired: Boolean = false
) : ShakeFormComponent()
