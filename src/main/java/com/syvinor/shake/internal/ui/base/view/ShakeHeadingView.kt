/*
 * Heading text view that takes the theme's primary text colour and bold font as soon as it is
 * constructed, whether inflated from XML or built in code.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.syvinor.shake.internal.ServiceLocator

internal class ShakeHeadingView : MaterialTextView {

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
        // Link colour is not set here, unlike the accent, primary and secondary text views.
        ServiceLocator.getShakeThemeLoader()?.let {
            setTextColor(it.textColor)
            typeface = it.fontFamilyBold
        }
    }

}
