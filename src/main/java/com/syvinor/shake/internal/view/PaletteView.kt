/*
 * Rebuilds all of its dots whenever the colours or the selection change, and again on show, so the
 * white ring follows selectedIndex. The listener hears about visibility from show and hide, and
 * about colour from the selectedIndex setter. A dot click goes through that setter and then hide,
 * so the colour is reported before the row closes.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * A row of colour dots; picking one reports it and closes the row.
 */
class PaletteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface PaletteListener {
        fun onPaletteVisibilityChanged(isVisible: Boolean)
        fun onColorSelected(index: Int, color: Int)
    }

    private var listener: PaletteListener? = null

    var paletteColors: IntArray? = null
        set(value) {
            field = value
            buildDots()
        }

    var selectedIndex: Int = 0
        set(value) {
            field = value
            // An index outside the colours, or one set before any colours exist, is stored without
            // notifying. Setting the same index again notifies again.
            paletteColors?.getOrNull(value)?.let { listener?.onColorSelected(value, it) }
            buildDots()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setPaletteListener(listener: PaletteListener?) {
        this.listener = listener
    }

    fun hide() {
        visibility = View.GONE
        listener?.onPaletteVisibilityChanged(false)
    }

    fun show() {
        buildDots()
        visibility = View.VISIBLE
        listener?.onPaletteVisibilityChanged(true)
    }

    private fun buildDots() {
        // Old dots are removed first, so repeated builds do not add up.
        removeAllViews()
        // Dots are 32dp with 8dp side margins. At density 2 that is 64 px and 16 px, and the
        // selection ring is margin/2, or 8 px.
        val size = (32 * resources.displayMetrics.density).toInt()
        val margin = (8 * resources.displayMetrics.density).toInt()
        paletteColors?.forEachIndexed { index, color ->
            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                if (index == selectedIndex) setStroke(margin / 2, Color.WHITE)
            }
            dot.setOnClickListener {
                selectedIndex = index
                hide()
            }
            addView(dot, LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
        }
    }
}
