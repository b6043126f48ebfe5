package com.syvinor.shake.internal

import android.text.InputType

/**
 * Model class for creating feedback or bug report text input field.
 *
 * @property key A unique identifier key for the component, used for data storage or processing.
 * @property titleResId The string resource of the field's title, used when title is null.
 * @property title The field's title text.
 * @property text The text shown in the input field.
 * @property isRequired Indicates whether the input field shows the required dot.
 * @property minLines The minimum number of lines the input field must display, if applicable.
 * @property maxLines The maximum number of lines the input field can display before scrolling.
 * @property inputType Specifies the type of input allowed (e.g., plain text, numeric, email).
 * @property maxLength The maximum length of the input text. Defaults to 10,000 characters.
 * @property isEnabled A flag indicating whether the input field is enabled for interaction.
 * @property onValidityChanged callback executed with the field's validity when it is checked.
 * @property validator check of the text; blank text always counts as valid.
 * @property onTextChanged callback executed on every text change.
 * @property id The id of the component, default is -1.
 * @property tag A tag to associate with the component for tracing purposes.
 */
internal class InputComponent(
    val key: String = "",
    val titleResId: Int? = null,
    val title: String? = null,
    val text: String = "",
    val isRequired: Boolean = false,
    val minLines: Int? = null,
    val maxLines: Int? = null,
    val inputType: Int = InputType.TYPE_CLASS_TEXT,
    val maxLength: Int? = 10_000,
    val isEnabled: Boolean = false,
    var onValidityChanged: ((Boolean) -> Unit)? = null,
    val validator: ((String) -> Boolean)? = null,
    var onTextChanged: ((String) -> Unit)? = null,
    id: Int = -1,
    tag: String = "",
) : Component(id, 1, tag)
