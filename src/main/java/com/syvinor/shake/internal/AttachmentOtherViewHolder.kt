/*
 * Shows one non-image attachment row with its file name and extension. The constructor sets up the
 * click handlers and applies the theme once per holder, so a recycled holder keeps its styling
 * while bind only replaces the two texts. Both callbacks receive the adapter position boxed as
 * Any, not the attachment, so the caller must map the position back to its data.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader

class AttachmentOtherViewHolder(
    itemView: View,
    private val onItemClickListener: ((Any) -> Unit)?,
    private val onRemoveClickListener: ((Any) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * When no theme loader is available, each themed value falls back to 0, which gives a
     * transparent color and square corners.
     */
    private val themeLoader: ShakeThemeLoader? = ServiceLocator.getShakeThemeLoader()

    private val rootView: MaterialCardView = itemView.findViewById(R.id.shake_sdk_other_attachment_root)
    private val removeButton: RelativeLayout = itemView.findViewById(R.id.shake_sdk_remove_file)
    private val removeButtonBackground: ImageView = itemView.findViewById(R.id.shake_sdk_remove_button_bg)

    private val fileName: TextView = itemView.findViewById(R.id.shake_sdk_attachment_file_name)
    private val fileExt: TextView = itemView.findViewById(R.id.shake_sdk_attachment_file_ext)

    init {
        // The position is read when the click happens rather than at bind time, so it follows
        // moves in the list; it can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed.
        itemView.setOnSafeClickListener {
            onItemClickListener?.invoke(adapterPosition)
        }

        rootView.setCardBackgroundColor(
            themeLoader?.secondaryBackgroundColor ?: 0
        )
        rootView.radius = themeLoader?.borderRadius ?: 0f
        rootView.strokeColor = themeLoader?.outlineColor ?: 0
        // The remove badge is tinted with the main background color, while the card behind it uses
        // the secondary background color.
        removeButtonBackground.imageTintList =
            ColorStateList.valueOf(themeLoader?.backgroundColor ?: 0)

        removeButton.setOnSafeClickListener {
            onRemoveClickListener?.invoke(adapterPosition)
        }
    }

    /**
     * Only the texts change here, so the theming done in init is not repeated on each bind.
     */
    fun bind(attachment: Attachment) {
        fileName.text = attachment.fileName
        fileExt.text = attachment.fileExt
    }
}
