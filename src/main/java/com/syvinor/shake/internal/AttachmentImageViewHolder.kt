/*
 * Builds one row of an attachment list: a card whose corner radius and remove-button tint come
 * from the theme loader, plus a preview of the attachment's image. Clicks on the row and on the
 * remove button go to the two optional callbacks along with the holder's adapter position. Styling
 * is applied once when the holder is created, and bind only swaps the bitmap loaded from
 * editingFile.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment

/**
 * Shows an image attachment preview with a remove button.
 */

class AttachmentImageViewHolder(
    itemView: View,
    private val onItemClick: ((pos: Int) -> Unit)?,
    private val onRemoveClick: ((pos: Int) -> Unit)?
) :
    RecyclerView.ViewHolder(itemView) {

    private val themeLoader = ServiceLocator.getShakeThemeLoader()

    private val attachmentRoot: MaterialCardView =
        itemView.findViewById(R.id.shake_sdk_image_attachment_root)
    private val removeButton: RelativeLayout =
        itemView.findViewById(R.id.shake_sdk_remove_file)
    private val removeButtonBackground: ImageView =
        itemView.findViewById(R.id.shake_sdk_remove_button_bg)
    private val imagePreview: ImageView =
        itemView.findViewById(R.id.shake_sdk_image_preview)

    init {
        // adapterPosition is read when the click happens, so it reflects any moves made after
        // binding.
        itemView.setOnSafeClickListener {
            onItemClick?.invoke(adapterPosition)
        }

        // With no theme loader the card gets square corners, and the tint is color 0, which is
        // fully transparent.
        val borderRadius = themeLoader?.borderRadius ?: 0.0f
        attachmentRoot.radius = borderRadius

        val bgTintList = ColorStateList.valueOf(
            themeLoader?.backgroundColor ?: 0
        )
        removeButtonBackground.imageTintList = bgTintList

        removeButton.setOnSafeClickListener {
            onRemoveClick?.invoke(adapterPosition)
        }

        imagePreview.scaleType = ImageView.ScaleType.FIT_CENTER
        imagePreview.adjustViewBounds = true
    }

    fun bind(attachment: Attachment) {
        val bitmap = FileUtils.loadBitmap(attachment.editingFile)
        imagePreview.setImageBitmap(bitmap)
    }
}
