package com.syvinor.shake.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream

object ImageSaver {

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100).
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File, quality: Int) {
        // use closes the stream even when compress throws. An existing file at that path is
        // overwritten.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }

    /**
     * Draws the drawable stretched over a bitmap of the given size.
     */
    @JvmStatic
    fun loadScaledBitmap(context: Context, @DrawableRes drawableRes: Int, width: Int, height: Int): Bitmap {
        // Width and height must be positive or createBitmap throws. If the drawable is not found,
        // the transparent bitmap is returned as it is.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        ContextCompat.getDrawable(context, drawableRes)?.let {
            it.setBounds(0, 0, width, height)
            it.draw(Canvas(bitmap))
        }
        return bitmap
    }
}
