/*
 * Switch themed once from the theme loader as each constructor finishes. With no loader, it keeps
 * SwitchCompat's default thumb and track colours.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.syvinor.shake.internal.ColorUtils
import com.syvinor.shake.internal.ServiceLocator

/**
 * Switch whose thumb uses the accent colour and whose track uses that colour passed through
 * ColorUtils.halfAlpha.
 */
internal class ShakeSwitchView : SwitchCompat {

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
            // The accent colour is read once into a local so thumb and track derive from the same
            // value, since each getter access re-reads the global configuration.
            val accentColor = it.accentColor
            val trackColor = ColorUtils.halfAlpha(accentColor)
            
            // Single-colour lists mean the thumb and track keep these tints whether the switch is
            // on or off.
            thumbTintList = ColorStateList.valueOf(accentColor)
            trackTintList = ColorStateList.valueOf(trackColor)
        }
    }

}
