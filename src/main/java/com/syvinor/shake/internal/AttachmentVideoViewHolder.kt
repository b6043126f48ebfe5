/*
 * Shows one video attachment as a silent, looping preview inside a themed card, and passes taps on
 * the card and on its remove button to the adapter's callbacks by position. Binding sets the video
 * path, every layout change of the preview starts playback, and the prepared player is set to loop
 * at zero volume. Failures while setting the path or starting playback are swallowed, so a broken
 * file leaves an empty preview.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.view.ScalingVideoView

internal class AttachmentVideoViewHolder(
    itemView: View,
    private val onItemClick: ((position: Int) -> Unit)?,
    private val onRemoveClick: ((position: Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    private val themeLoader: ShakeThemeLoader? = ServiceLocator.getShakeThemeLoader()

    // View elements
    private val cardView =
        itemView.findViewById<MaterialCardView>(R.id.shake_sdk_video_attachment_root)
    private val removeButton = itemView.findViewById<RelativeLayout>(R.id.shake_sdk_remove_file)
    private val removeButtonBackground =
        itemView.findViewById<ImageView>(R.id.shake_sdk_remove_button_bg)
    private val videoPreview = itemView.findViewById<ScalingVideoView>(R.id.shake_sdk_video_preview)

    init {
        itemView.setOnSafeClickListener {
            // adapterPosition is read when the click happens, so it reflects the holder's current
            // slot; it is RecyclerView.NO_POSITION (-1) after removal, and that value is passed on
            // unchanged.
            onItemClick?.invoke(adapterPosition)
        }

        // Without a theme loader the card has square corners, and the remove button is tinted with
        // color 0, which is fully transparent.
        cardView.radius = themeLoader?.borderRadius ?: 0F
        removeButtonBackground.imageTintList = ColorStateList.valueOf(
            themeLoader?.backgroundColor ?: 0
        )

        removeButton.setOnSafeClickListener {
            onRemoveClick?.invoke(adapterPosition)
        }

        videoPreview.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            play()
        }
        videoPreview.setOnPreparedListener { mp ->
            configurePlayer(mp)
        }
    }

    private fun configurePlayer(mp: MediaPlayer) {
        mp.isLooping = true
        mp.setVolume(0F, 0F)
    }

    fun bindAttachment(attachment: Attachment) {
        try {
            videoPreview.setVideoPath(attachment.editingFile)
        } catch (e: Exception) {
        }
    }

    private fun play() {
        try {
            videoPreview.start()
        } catch (e: Exception) {
        }
    }

}
