/*
 * Image view tinted at construction with the theme's primary text colour, the same colour the
 * primary text views use for their text.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.syvinor.shake.internal.ServiceLocator

internal class ShakePrimaryIconView : AppCompatImageView {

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
            // valueOf yields a single-colour list, so the tint does not change with pressed or
            // disabled state.
            imageTintList = ColorStateList.valueOf(it.textColor)
        }
    }
    
}
