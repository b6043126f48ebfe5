/*
 * Text view that, in every constructor after super, takes the accent text colour for both text and
 * links and the medium theme font from the SDK theme loader.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.syvinor.shake.internal.ServiceLocator

internal class ShakeAccentTextView : MaterialTextView {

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
        // With no loader available, the view keeps its XML or default styling.
        ServiceLocator.getShakeThemeLoader()?.let {
            setTextColor(it.accentTextColor)
            setLinkTextColor(it.accentTextColor)
            typeface = it.fontFamilyMedium
        }
    }

}
