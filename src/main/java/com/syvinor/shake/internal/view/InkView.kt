/*
 * Each stroke stores its points as alternating x and y fractions of the view size, so strokes
 * redraw in place after a resize. A touch-down starts a new stroke with the current colour and
 * width, each later event appends to the newest one, and onDraw rebuilds one path per stroke on
 * every frame. The drawings property exposes the live list and lets a caller restore one; entries
 * that are not Stroke stay in the list but are never drawn.
 */
package com.syvinor.shake.internal.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.Serializable

/**
 * Free-hand strokes over the screenshot; while drawing is off, touches pass to the view below.
 */
class InkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    class Stroke(val color: Int, val width: Float) : Serializable {
        val points = ArrayList<Float>()
    }

    var minStrokeWidth = 1.5f
    var maxStrokeWidth = 6f
    var borderRadius = 0f
    var color: Int = Color.RED

    private var strokes = ArrayList<Any>()
    private var drawingEnabled = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    var drawings: ArrayList<Any>?
        get() = strokes
        set(value) {
            strokes = value ?: ArrayList()
            invalidate()
        }

    fun setDrawingEnabled(enabled: Boolean) {
        drawingEnabled = enabled
    }

    fun clear() {
        strokes = ArrayList()
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!drawingEnabled) return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // The width is fixed in pixels when the stroke is created: 6 at density 2 gives 12.
            // Later changes to color or maxStrokeWidth affect only new strokes.
            strokes.add(Stroke(color, maxStrokeWidth * resources.displayMetrics.density))
        }
        // If the list does not end in a Stroke, the event is still consumed but nothing is
        // recorded.
        val stroke = strokes.lastOrNull() as? Stroke ?: return true
        stroke.points.add(event.x / width)
        stroke.points.add(event.y / height)
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.filterIsInstance<Stroke>().forEach { stroke ->
            val path = Path()
            for (i in 0 until stroke.points.size / 2) {
                val x = stroke.points[2 * i] * width
                val y = stroke.points[2 * i + 1] * height
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            // A tap leaves a single point, and a lone moveTo draws nothing, so a 0.1-pixel segment
            // lets the round cap show a dot.
            if (stroke.points.size == 2) path.lineTo(stroke.points[0] * width + 0.1f, stroke.points[1] * height)
            paint.color = stroke.color
            // minStrokeWidth is applied as raw pixels here, while the stored width was scaled by
            // density.
            paint.strokeWidth = stroke.width.coerceAtLeast(minStrokeWidth)
            canvas.drawPath(path, paint)
        }
    }
}
