/*
 * Fills the bottom-sheet alert layout with the title, message, optional icon and optional button.
 * The dialog itself comes from ShakeDialog through createDialog. create and show both return that
 * result and differ only in whether the return type may be null.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.syvinor.shake.R

/**
 * Alert-style dialog: an optional icon, a title, a message and an optional button. Dismissing it
 * without the button runs onNegative.
 */
internal class AlertDialog(
    private val title: String?,
    private val message: String?,
    private val positiveButtonTitle: String? = null,
    private val onPositive: (() -> Unit)? = null,
    onNegative: (() -> Unit)? = null,
    @DrawableRes private val icon: Int? = null,
    isDismissible: Boolean = false
) : ShakeDialog(onNegative, isDismissible) {

    fun create(context: Context?): ShakeDialog? = createDialog(context)

    fun show(context: Context?): ShakeDialog = createDialog(context)

    override fun createContentView(inflater: LayoutInflater): View {
        val content = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_alert, null)
        content.findViewById<TextView>(R.id.shake_sdk_dialog_title).text = title
        content.findViewById<TextView>(R.id.shake_sdk_dialog_message).text = message
        val iconView = content.findViewById<ImageView>(R.id.shake_sdk_dialog_icon)
        // Without an icon, the image view is set to GONE so that it takes no space.
        if (icon != null) iconView.setImageResource(icon) else iconView.visibility = View.GONE
        val button = content.findViewById<Button>(R.id.shake_sdk_dialog_button)
        // A null button title hides the button; its text and click listener are still set but
        // cannot be reached.
        if (positiveButtonTitle == null) button.visibility = View.GONE
        button.text = positiveButtonTitle
        button.setOnClickListener {
            // dismissAndClear runs before onPositive, so the callback starts only after the
            // dialog's own clean-up has been called.
            dismissAndClear()
            onPositive?.invoke()
        }
        return content
    }
}
