package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The choices of one form picker, as the bottom sheet lists them.
 */
internal class PickerComponent(
    val key: String,
    @StringRes val titleResId: Int,
    val title: String?,
    val items: List<Item>
) {
    /**
     * Text and icon each come either as a value or as a resource id. Every one of them may be
     * null.
     */
    class Item(
        val id: Int,
        val text: String?,
        @StringRes val textResId: Int?,
        val icon: Drawable?,
        @DrawableRes val iconResId: Int?
    )
}
