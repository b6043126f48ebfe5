/*
 * Button themed on construction with the accent colour as background, the accent text colour, the
 * bold font, and the theme border radius as its corner radius.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.internal.ServiceLocator

internal class ShakeButtonView : MaterialButton {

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
            setBackgroundColor(it.accentColor)
            // cornerRadius takes whole pixels, so toInt truncates the float; a radius of 12.75 px
            // becomes 12.
            cornerRadius = it.borderRadius.toInt()
            setTextColor(it.accentTextColor)
            typeface = it.fontFamilyBold
        }
    }

}
