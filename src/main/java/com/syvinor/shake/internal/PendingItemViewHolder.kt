/*
 * Shows one report that has not been uploaded yet: its title, a fixed pending-upload subtitle, its
 * time and a screenshot thumbnail loaded with Coil. The constructor looks up the views and strings
 * once and prepares a rounded, theme-tinted placeholder. bind then fills the views from component,
 * which must be assigned first.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.syvinor.shake.R

internal class PendingItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Must be set before bind; otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var component: PendingItemComponent

    private val titleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_subtitle)
    private val timeView: TextView = itemView.findViewById(R.id.shake_sdk_ticket_time)
    private val screenshotView: ImageView = itemView.findViewById(R.id.shake_sdk_ticket_screenshot)
    /**
     * Strings are resolved once per holder, so a recycled holder reuses them instead of looking
     * them up on every bind.
     */
    private val nowText: String = itemView.context.getString(R.string.shake_sdk_interval_now)
    private val pendingUploadText: String = itemView.context.getString(R.string.shake_sdk_home_pending_upload)

    private val noDescriptionText: String = itemView.context.getString(R.string.shake_sdk_home_no_description)

    // Shown while the screenshot loads, when it is missing or when loading fails.
    private var placeholderDrawable: Drawable? = null

    init {
        placeholderDrawable = ContextCompat.getDrawable(
            itemView.context,
            R.drawable.shake_sdk_ic_placeholder_empty_screenshot
        )

        screenshotView.background = createPlaceholderBackground()
        // With the GradientDrawable as background, clipping to the outline rounds the thumbnail
        // corners to the theme's border radius, including the loaded screenshot.
        screenshotView.clipToOutline = true
        // The tint is the theme's secondary text color passed through ColorUtils.halfAlpha.
        // Without a theme loader it is transparent, and the default SRC_IN tint mode then hides
        // the icon.
        placeholderDrawable?.setTint(ColorUtils.halfAlpha(themeLoader?.secondaryTextColor ?: Color.TRANSPARENT))
    }

    private fun createPlaceholderBackground(): Drawable {
        return GradientDrawable().apply {
            // Corner radius follows the theme's border radius.
            cornerRadius = themeLoader?.borderRadius ?: 0F
        }
    }

    override fun bind() {
        titleView.text = component.title.ifEmpty {
            noDescriptionText
        }
        subtitleView.text = pendingUploadText

        // Only the exact string "Now" is swapped for the localized word. Any other time text is
        // shown as given.
        timeView.text = if (component.time == "Now") {
            nowText
        } else {
            component.time
        }
        // The bitmap is loaded inside bind itself, before the request is built. Coil only delivers
        // this already decoded bitmap to the view.
        val bitmap = FileUtils.loadBitmap(component.screenshotPath)



        val imageLoader = Coil.imageLoader(screenshotView.context)
        // If bitmap is null, Coil shows the fallback. Loading, null and error all use the same
        // placeholder, so the listener only has to switch the scale type.
        val request = ImageRequest.Builder(screenshotView.context)
            .data(bitmap)
            .target(screenshotView)
            .placeholder(placeholderDrawable)
            .fallback(placeholderDrawable)
            .error(placeholderDrawable)
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    // CENTER keeps the small placeholder icon at its own size instead of
                    // stretching it.
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }

                // A cancelled request, for example when the holder is rebound, leaves the scale
                // type that onStart set.
                override fun onCancel(request: ImageRequest) = Unit

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    screenshotView.scaleType = ImageView.ScaleType.CENTER
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    // A real screenshot is cropped to fill the view.
                    screenshotView.scaleType = ImageView.ScaleType.CENTER_CROP
                }

            })
            .build()

        // A new request for the same target view replaces any earlier one still running, so a
        // recycled holder does not show the previous row's image.
        imageLoader.enqueue(request)


    }
}
