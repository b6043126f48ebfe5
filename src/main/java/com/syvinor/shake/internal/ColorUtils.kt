package com.syvinor.shake.internal

import android.graphics.Color

/**
 * Integer division rounds down, so alpha 255 becomes 127 and alpha 1 becomes 0.
 */
object ColorUtils {

    /**
     * The same colour at half its opacity, for lines, tracks and muted icons.
     */
    @JvmStatic
    fun halfAlpha(color: Int): Int =
        Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color))
}
