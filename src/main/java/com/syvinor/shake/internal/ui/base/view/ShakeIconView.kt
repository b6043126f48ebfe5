/*
 * Image view whose tint is set once at construction from the theme loader, so later theme changes
 * do not reach an existing instance.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.syvinor.shake.internal.ColorUtils
import com.syvinor.shake.internal.ServiceLocator

/**
 * Icon tinted with the secondary text colour passed through ColorUtils.halfAlpha, unlike
 * ShakeSecondaryIconView, which uses it unchanged.
 */
internal class ShakeIconView : AppCompatImageView {

    constructor(context: Context) : super(context) {
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyTheme()
    }

    private fun applyTheme() {
        ServiceLocator.getShakeThemeLoader()?.let {
            // ColorStateList.valueOf gives one colour for every state, so pressed or disabled
            // icons show the same tint.
            imageTintList = ColorStateList.valueOf(ColorUtils.halfAlpha(it.secondaryTextColor))
        }
    }

}
