/*
 * Holds the attachment being marked up and the chosen pen color for an image editing screen, and
 * keeps both across configuration changes. The color is read from preferences once, when the model
 * is created. saveSelectedColor writes the color back but does not update selectedColor.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.syvinor.shake.internal.domain.models.Attachment

import java.io.File
import java.util.ArrayList

class TicketMarkViewModel(
    application: Application
) : AndroidViewModel(application) {
    val attachment = MutableLiveData<Attachment>()
    val selectedColor = MutableLiveData<Int>()

    init {
        loadSelectedColor()
    }

    private fun loadSelectedColor() {
        val m = SharedPrefs.getInt(
            getApplication(),
            "selected_color",
            -1
        )
        // A missing key reads as -1 and becomes 0.
        val res = if (m == -1) 0 else m;
        selectedColor.value = res
    }

    /**
     * setValue must be called on the main thread.
     */
    fun setAttachment(att: Attachment?) {
        attachment.value = att
    }

    fun updateDrawingsAndBlurs(drawings: ArrayList<Any>, blurs: ArrayList<Any>) {
        // Changes the attachment in place without reassigning the value, so observers are not
        // notified. Nothing happens when there is no attachment.
        attachment.value?.drawings = drawings
        attachment.value?.blurs = blurs
    }

    fun saveEditedImage(bitmap: Bitmap?) {
        val file = attachment.value?.editingFile
        if (file != null && bitmap != null) {
            // Nothing is written unless both an editing file path and a bitmap are present.
            ImageSaver.saveBitmap(bitmap, File(file), 100)
        }
    }

    fun saveSelectedColor(color: Int) {
        SharedPrefs.putInt(
            getApplication(),
            "selected_color",
            color
        )
    }
}
