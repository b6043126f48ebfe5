/*
 * Image view tinted at construction from the theme loader, with the same single-colour tint for
 * every view state.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.syvinor.shake.internal.ServiceLocator

/**
 * Icon tinted with the raw secondary text colour, with no ColorUtils.halfAlpha step, unlike
 * ShakeIconView.
 */
internal class ShakeSecondaryIconView : AppCompatImageView {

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
            // Nothing is tinted when the service locator has no theme loader, so the drawable
            // keeps its own colours.
            imageTintList = ColorStateList.valueOf(it.secondaryTextColor)
        }
    }

}
