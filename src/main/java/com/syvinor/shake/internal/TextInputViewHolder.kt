package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.syvinor.shake.R
import androidx.core.content.ContextCompat

/**
 * Binds one InputComponent to a text field, showing a stroke that reflects focus and validity;
 * component must be assigned before bind() or any listener fires.
 */
internal class TextInputViewHolder(itemView: View) : BaseViewHolder(itemView) {

    lateinit var component: InputComponent

    private val inputRoot: LinearLayout = itemView.findViewById(R.id.shake_sdk_input_root)
    private val titleView: TextView = itemView.findViewById(R.id.shake_sdk_input_title)
    private val editText: EditText = itemView.findViewById(R.id.shake_sdk_input_edit_text)
    private val requiredDot: ImageView = itemView.findViewById(R.id.shake_sdk_input_required_dot)

    // Create backgrounds once
    private val normalBackground = createBackground(themeLoader?.secondaryBackgroundColor ?: 0)
    /**
     * Focus and error differ from the normal state only in stroke colour; fill and corner radius
     * come from createBackground.
     */
    private val focusedBackground = createBackground(themeLoader?.outlineColor ?: 0)
    private val errorBackground = createBackground(
        ContextCompat.getColor(itemView.context, R.color.shake_sdk_error_color)
    )

    init {
        inputRoot.elevation = themeLoader?.elevation ?: 0f

        // React to text changes
        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Fires on every edit, including the setText call in bind(), so listeners also see
                // prefilled text.
                component.onTextChanged?.invoke(s.toString())
            }
        })

        editText.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
    }

    // Apply the unfocused background
    private fun applyUnfocusedBackground() {
        inputRoot.background = normalBackground
    }

    // Apply the default background
    private fun applyDefaultBackground() {
        inputRoot.background = normalBackground
    }

    // Apply the focused background
    private fun applyFocusedBackground() {
        inputRoot.background = focusedBackground
    }

    // Apply the error background
    private fun applyErrorBackground() {
        inputRoot.background = errorBackground
    }

    private fun isInputValid(): Boolean {
        // Consider blank values as valid
        val text = editText.text.toString()
        // A null validator counts as valid, and blank text passes even when the validator rejects
        // it, so an empty field never shows the error stroke.
        return component.validator?.invoke(text) != false || text.isBlank()
    }

    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        // Validity is checked before focus, so an invalid field keeps the error stroke whether it
        // gains or loses focus.
        if (!isInputValid()) {
            component.onValidityChanged?.invoke(false)

            // Keep the error background in focused state if invalid
            applyErrorBackground()
        } else {
            component.onValidityChanged?.invoke(true)

            // Overwritten immediately by the focus-specific background below.
            applyDefaultBackground()

            // Update the background based on the focus state
            if (hasFocus) {
                applyFocusedBackground()
            } else {
                applyUnfocusedBackground()
            }
        }
    }

    private fun updateValidationState() {
        if (!isInputValid()) {
            component.onValidityChanged?.invoke(false)
            applyErrorBackground()
        } else {
            component.onValidityChanged?.invoke(true)
            applyDefaultBackground()
        }
    }

    override fun bind() {
        // Set the text
        titleView.text = component.title
            ?: component.titleResId?.let { itemView.context.getText(it) }
                    ?: ""
        // A component without limits resets them, so a recycled field keeps none of an earlier
        // item's.
        editText.minLines = component.minLines ?: 0
        editText.maxLines = component.maxLines ?: Int.MAX_VALUE
        editText.filters = component.maxLength?.let { arrayOf(InputFilter.LengthFilter(it)) } ?: arrayOf()
        editText.inputType = component.inputType
        component.isEnabled.let { editText.isEnabled = it }
        // Set prefilled text if provided
        component.text.let { editText.setText(it) }
        requiredDot.visibility = if (component.isRequired) View.VISIBLE else View.GONE

        // Update and validate the text
        updateValidationState()
    }

    /**
     * Create background drawable for a specific state.
     *
     * @param strokeColor The color to set as the stroke for the background.
     * @return A [Drawable] with the specified stroke color.
     */
    private fun createBackground(@ColorInt strokeColor: Int): Drawable {
        // Define the background dimensions
        val strokeWidth = ViewUtils.dpToPx(itemView.context, 2F).toInt()

        return GradientDrawable().apply {
            // Fill always uses the secondary background colour; a missing theme gives 0, fully
            // transparent.
            setColor(themeLoader?.secondaryBackgroundColor ?: 0)
            setStroke(strokeWidth, strokeColor)
            cornerRadius = themeLoader?.borderRadius ?: 0F
        }
    }
}
