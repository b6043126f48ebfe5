/*
 * Builds a round add-file button for a list row and sends taps to a caller's listener. The init
 * block styles the button once, with an oval background in the theme's secondary background color
 * and the theme's elevation. Both fall back to 0 when the theme loader is null.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class AttachmentButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val theme = ServiceLocator.getShakeThemeLoader()

    private val attachmentRoot =
        itemView.findViewById<FrameLayout>(R.id.shake_sdk_button_attachment_root)

    private val addFileButton =
        itemView.findViewById<FrameLayout>(R.id.shake_sdk_button_add_file)

    init {
        addFileButton?.apply {
            background = createButtonBackground()
            elevation = theme?.elevation ?: 0f
        }
    }

    fun setOnAddFileClick(listener: (() -> Unit)?) {
        // Taps are taken on the whole attachment root rather than on the add-file button, and a
        // null listener makes the tap do nothing.
        attachmentRoot?.setOnSafeClickListener {
            listener?.invoke()
        }
    }

    private fun createButtonBackground(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(theme?.secondaryBackgroundColor ?: 0)
        }
    }
}
