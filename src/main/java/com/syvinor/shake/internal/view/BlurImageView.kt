/*
 * Each marked rectangle is kept as fractions of the bitmap, from 0 to 1 on both axes, so the same
 * list fits any view size. Touches reach that space through contentRect, which fits the bitmap
 * inside the view while keeping its aspect ratio. onDraw maps the fractions back onto both the
 * bitmap's pixels and the on-screen rectangle. setContent replaces the bitmap and the list
 * together, and the list may hold entries of other types, which drawing skips.
 */
package com.syvinor.shake.internal.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.Serializable

/**
 * Shows the screenshot fitted to the view; a drag marks a rectangle that is drawn pixelated.
 */
class BlurImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    class Blur(val left: Float, val top: Float, val right: Float, val bottom: Float) : Serializable

    var borderRadius = 0f
    var blurs: ArrayList<Any>? = ArrayList()
        private set

    private var bitmap: Bitmap? = null
    private var startX = 0f
    private var startY = 0f
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val pixelPaint = Paint()

    fun setContent(bitmap: Bitmap?, blurs: ArrayList<Any>?) {
        this.bitmap = bitmap
        // A null list is replaced by an empty one, so touches still have somewhere to add.
        this.blurs = blurs ?: ArrayList()
        invalidate()
    }

    fun clear() {
        blurs = ArrayList()
        invalidate()
    }

    private fun contentRect(): RectF {
        val b = bitmap ?: return RectF()
        // The smaller ratio makes the whole bitmap fit: a 1000x2000 bitmap in a 500x500 view gives
        // scale 0.25 and a 250x500 rect running from x 125 to 375.
        val scale = minOf(width.toFloat() / b.width, height.toFloat() / b.height)
        val w = b.width * scale
        val h = b.height * scale
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rect = contentRect()
        // Before a bitmap is set the rect is empty, so touches are not consumed.
        if (rect.isEmpty) return false
        // Clamping pins drags that leave the picture to its edge.
        val x = ((event.x - rect.left) / rect.width()).coerceIn(0f, 1f)
        val y = ((event.y - rect.top) / rect.height()).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
                // A zero-size entry is added at once, so later events can overwrite it in place.
                blurs?.add(Blur(x, y, x, y))
            }
            else -> blurs?.let {
                // Move, up and any other action rewrite the newest entry. min and max order the
                // two corners, so a drag in any direction gives left <= right and top <= bottom.
                it[it.size - 1] = Blur(minOf(startX, x), minOf(startY, y), maxOf(startX, x), maxOf(startY, y))
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val b = bitmap ?: return
        val rect = contentRect()
        canvas.save()
        // Clipping to the rounded rect gives both the picture and the pixelated blocks the same
        // corners; restore() ends the clip.
        canvas.clipPath(Path().apply { addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW) })
        canvas.drawBitmap(b, null, rect, paint)
        blurs?.filterIsInstance<Blur>()?.forEach {
            val src = Rect((it.left * b.width).toInt(), (it.top * b.height).toInt(),
                (it.right * b.width).toInt(), (it.bottom * b.height).toInt())
            // Regions under one bitmap pixel wide or tall are skipped, because createBitmap needs
            // a positive size.
            if (src.width() < 1 || src.height() < 1) return@forEach
            val part = Bitmap.createBitmap(b, src.left, src.top, src.width(), src.height())
            // Each pixel of the small copy stands for about 16x16 source pixels, for example a
            // 160x80 region becomes 10x5. The maxOf(1) keeps regions under 16 pixels from
            // shrinking to zero.
            val small = Bitmap.createScaledBitmap(part, maxOf(1, src.width() / 16), maxOf(1, src.height() / 16), true)
            val dst = RectF(rect.left + it.left * rect.width(), rect.top + it.top * rect.height(),
                rect.left + it.right * rect.width(), rect.top + it.bottom * rect.height())
            canvas.drawBitmap(small, null, dst, pixelPaint)
        }
        canvas.restore()
    }
}
