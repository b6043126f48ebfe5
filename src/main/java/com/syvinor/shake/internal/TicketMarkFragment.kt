/*
 * Lets the user mark up one report attachment image with freehand ink and blur regions, then saves
 * the edited image and submits the report. When the view is created, it wires up the tools, the
 * palette and the animators. It then finds the attachment by id among the attachments of the
 * ReportViewModel taken from the ServiceLocator store, and hands it to a TicketMarkViewModel
 * scoped to this fragment, whose attachment and colour LiveData then drive the views. The palette
 * button fades the button bar out and shows the palette, and hiding the palette fades the bar back
 * in. Submitting captures the screenshot container, crops it to the blur view and stores it with
 * the drawings and blurs before the report is submitted.
 */
package com.syvinor.shake.internal

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.view.BlurImageView
import com.syvinor.shake.internal.view.InkView
import com.syvinor.shake.internal.view.PaletteView
import com.syvinor.shake.internal.view.ShakeLogoView

import kotlinx.coroutines.launch

class TicketMarkFragment :
    BaseThemedFragment(R.layout.shake_sdk_ticket_mark_fragment) {

    private var viewModel: TicketMarkViewModel? = null
    /**
     * Stays null when ServiceLocator gives no store; then no attachment is found and submitting
     * skips the report submit.
     */
    private var reportViewModel: ReportViewModel? = null
    private var inkView: InkView? = null
    private var blurView: BlurImageView? = null

    private var clearButton: ImageView? = null
    private var drawButton: ImageView? = null
    private var blurButton: ImageView? = null
    private var paletteButton: ImageView? = null

    private var buttonsBar: View? = null
    private var paletteView: PaletteView? = null

    /**
     * Both animators target buttonsBar and are built only after setupTools has looked it up.
     */
    private var fadeInAnimator: Animator? = null
    private var fadeOutAnimator: Animator? = null

    private val viewModelStoreOwner = ServiceLocator.getViewModelStore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun onDestroyView() {
        paletteView?.setPaletteListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setupTools assigns buttonsBar and the tool buttons, which setupAnimators
        // and highlightTool read, so both must run after it. The palette listener reads them only
        // later, when it is called.
        setupButtons()
        setupDrawingViews()
        setupPalette()
        setupTools()
        updateLogoVisibility()
        setupAnimators()
        highlightTool(drawButton)

        val attachmentId = arguments?.getString(TICKET_ATTACHMENT_KEY)

        reportViewModel = viewModelStoreOwner?.let {
            // ViewModelProvider uses the factory only when the store has no ReportViewModel yet;
            // otherwise the existing one, with its attachments, is returned and this empty
            // ShakeReport is unused.
            val provider = ViewModelProvider(it, ViewModelFactories.createReportViewModelFactory(ShakeReport()))
            provider[ReportViewModel::class.java]
        }
        val attachment = reportViewModel?.attachments?.find { it.id == attachmentId }

        val factory = ViewModelFactories.createTicketMarkViewModelFactory()
        val provider = ViewModelProvider(this, factory)
        viewModel = provider[TicketMarkViewModel::class.java]
        // Observers are tied to the view lifecycle, so they are removed with the view and get the
        // current value again when a new view is created.
        viewModel?.attachment?.observe(viewLifecycleOwner, ::loadAttachment)
        viewModel?.selectedColor?.observe(viewLifecycleOwner, ::loadPaletteColor)

        // Called after the observers are registered, so loadAttachment runs for this attachment.
        viewModel?.setAttachment(attachment)
    }

    private fun setupDrawingViews() {
        blurView = view?.findViewById(R.id.shake_sdk_blur_view)
        // Blur and ink views share the theme's border radius, or 0 when there is no themeLoader.
        blurView?.borderRadius = themeLoader?.borderRadius ?: 0f

        inkView = view?.findViewById(R.id.shake_sdk_ink_view)
        // Stroke width is kept between 1.5 and 6.
        inkView?.minStrokeWidth = 1.5f
        inkView?.maxStrokeWidth = 6f
        inkView?.borderRadius = themeLoader?.borderRadius ?: 0f

        // Returns false so the touch is not consumed and the ink view still receives it; an open
        // palette is hidden as a side effect.
        inkView?.setOnTouchListener { _, _ ->
            if (paletteView?.visibility == View.VISIBLE) {
                paletteView?.hide()
            }
            false
        }
    }

    // region: Attachment
    private fun loadAttachment(attachment: Attachment?) {
        // The bitmap loads in a coroutine bound to the view lifecycle; saved blurs and drawings
        // are applied with it, so earlier edits reappear on top of the image.
        viewLifecycleOwner.lifecycleScope.launch {
            val image = FileUtils.loadBitmap(attachment?.originalFile)
            blurView?.setContent(image, attachment?.blurs)
            inkView?.drawings = attachment?.drawings
        }
    }
    // endregion

    // region: Screenshot
    private fun captureScreenshot(): Bitmap {
        val screenshotContainer: ViewGroup? =
            view?.findViewById(R.id.shake_sdk_screenshot_container)

        // Draws the whole container, including ink and blur overlays, into a new ARGB_8888 bitmap
        // the container's size.
        val screenshot =
            Bitmap.createBitmap(
                screenshotContainer?.width ?: 0,
                screenshotContainer?.height
                    ?: 0,
                Bitmap.Config.ARGB_8888
            )
        val screenshotCanvas = Canvas(screenshot)
        screenshotContainer?.draw(screenshotCanvas)

        // targetRect is the blur view's bounds in container coordinates; for a blur view at left
        // 16, top 40, right 316, bottom 540, the crop starts at (16, 40) and is 300 by 500.
        val targetRect = ViewUtils.getRectInGroup(blurView, screenshotContainer)

        // Crop screenshot to keep content displayed on blur view only
        val croppedScreenshot = Bitmap.createBitmap(
            screenshot,
            targetRect.left,
            targetRect.top,
            targetRect.right - targetRect.left,
            targetRect.bottom - targetRect.top
        )
        // The full screenshot is recycled once the cropped copy exists; only the crop is returned.
        screenshot.recycle()
        return croppedScreenshot
    }
    // endregion

    // region: Animators
    private fun createFadeInAnimator(): Animator {
        val animator = AnimatorInflater.loadAnimator(context, R.animator.shake_sdk_fade_in)
        animator.duration = 100
        animator.setTarget(buttonsBar)
        return animator
    }

    private fun createFadeOutAnimator(): Animator {
        val animator =
            AnimatorInflater.loadAnimator(context, R.animator.shake_sdk_fade_out)
        animator.duration = 100
        // When the fade ends, the bar is gone, the palette is shown, and the palette button,
        // disabled on press, becomes usable again.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                buttonsBar?.visibility = View.GONE
                paletteView?.show()
                paletteButton?.isEnabled = true
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Makes the bar visible at the start so the fade-out can be seen.
                buttonsBar?.visibility = View.VISIBLE
            }
        })
        animator.setTarget(buttonsBar)
        return animator
    }

    private fun startFadeInAnimator() {
        // A start request is ignored while the animator runs, so repeated triggers do not restart
        // the fade midway.
        if (fadeInAnimator != null && fadeInAnimator?.isRunning == false) {
            fadeInAnimator?.start()
        }
    }

    private fun startFadeOutAnimator() {
        if (fadeOutAnimator != null && fadeOutAnimator?.isRunning == false) {
            fadeOutAnimator?.start()
        }
    }
    // endregion

    private fun submitReport() {
        // Falls back to empty lists when the views are absent.
        val drawings = inkView?.drawings ?: ArrayList()
        val blurs = blurView?.blurs ?: ArrayList()
        val screenshot = captureScreenshot()

        // The view model gets the drawings, blurs and cropped screenshot before
        // reportViewModel.submit is called.
        viewModel?.updateDrawingsAndBlurs(drawings, blurs)
        viewModel?.saveEditedImage(screenshot)
        reportViewModel?.submit()
    }

    // region: UI setup
    private fun setupAnimators() {
        fadeInAnimator = createFadeInAnimator()
        fadeOutAnimator = createFadeOutAnimator()
    }

    private fun setupButtons() {
        val submitButton: ImageButton? = view?.findViewById(R.id.shake_sdk_submit_button)
        // Submit saves and then leaves through notifyBack; the close button below only leaves.
        submitButton?.setOnSafeClickListener {
            submitReport()
            notifyBack()
        }

        view
            ?.findViewById<ImageButton>(R.id.shake_sdk_close_button)?.setOnSafeClickListener { notifyBack() }
    }

    private fun setupPalette() {
        val paletteColors = context?.resources?.getIntArray(R.array.shake_sdk_palette)
        paletteView = view?.findViewById(R.id.shake_sdk_palette_view)
        paletteView?.setPaletteListener(object : PaletteView.PaletteListener {
            override fun onPaletteVisibilityChanged(isVisible: Boolean) {
                // Only hiding is handled: the bar is made visible before the fade-in so the
                // animation is seen.
                if (!isVisible) {
                    buttonsBar?.visibility = View.VISIBLE
                    startFadeInAnimator()
                }
            }

            override fun onColorSelected(index: Int, color: Int) {
                // Sets the ink colour, then presses Draw, which enables drawing and re-tints the
                // draw button in the new colour; the index is saved so loadPaletteColor can
                // restore it.
                inkView?.color = color
                drawButton?.callOnClick()
                viewModel?.saveSelectedColor(index)
            }
        })
        // Colours are assigned after the listener is in place.
        paletteView?.paletteColors = paletteColors
    }

    private fun setupTools() {
        buttonsBar = view?.findViewById(R.id.shake_sdk_buttons_bar)

        // Draw
        drawButton = view?.findViewById(R.id.shake_sdk_tools_draw)
        drawButton?.setOnSafeClickListener {
            Logger.debug("'Draw' pressed")
            inkView?.setDrawingEnabled(true)
            highlightTool(drawButton)
        }

        // Blur
        blurButton = view?.findViewById(R.id.shake_sdk_tools_blur)
        blurButton?.setOnSafeClickListener {
            Logger.debug("'Blur' pressed")
            inkView?.setDrawingEnabled(false)
            highlightTool(blurButton)
        }

        // Clear
        clearButton = view?.findViewById(R.id.shake_sdk_tools_clear)
        clearButton?.setOnSafeClickListener {
            Logger.debug("'Clear' pressed")
            inkView?.clear()
            blurView?.clear()
        }

        // Palette
        paletteButton = view?.findViewById(R.id.shake_sdk_tools_palette)
        paletteButton?.setOnSafeClickListener {
            Logger.debug("'Palette' pressed")
            // Disabled until the fade-out ends, so the palette cannot be requested twice.
            paletteButton?.isEnabled = false
            startFadeOutAnimator()
        }
    }
    // endregion

    // region: UI helpers
    private fun loadPaletteColor(index: Int?) {
        // A null index falls back to the first palette entry.
        paletteView?.selectedIndex = index ?: 0
    }

    private fun updateLogoVisibility() {
        val logoView: ShakeLogoView? = view?.findViewById(R.id.shake_sdk_logoview)
        // The logo is hidden in landscape and shown otherwise.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun highlightTool(selectedButton: ImageView?) {
        // Only Draw and Blur are highlighted as modes; Clear and Palette are one-off actions.
        val toolButtons = listOf(drawButton, blurButton)
        toolButtons
            .filterNotNull()
            .forEach {
                if (it == selectedButton) {
                    // The selected button takes the current ink colour with the default tint mode;
                    // each other button gets the secondary text colour at half alpha with SRC_IN.
                    it.setColorFilter(inkView?.color ?: 0)
                } else {
                    it.setColorFilter(
                        ColorUtils.halfAlpha(themeLoader?.secondaryTextColor ?: 0),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rechecks orientation, since the logo depends on it.
        updateLogoVisibility()
    }
    // endregion

    companion object {
        /**
         * Bundle key under which callers pass the id of the attachment to edit.
         */
        const val TICKET_ATTACHMENT_KEY = "attachmentId"
    }
}
