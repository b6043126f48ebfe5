/*
 * Text view for secondary text. On construction it takes the theme's secondary text colour for
 * both text and links, plus the medium font.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.syvinor.shake.internal.ServiceLocator

internal class ShakeSecondaryTextView : MaterialTextView {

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
        // If no loader is available, the view keeps its XML or default styling.
        ServiceLocator.getShakeThemeLoader()?.let {
            setTextColor(it.secondaryTextColor)
            setLinkTextColor(it.secondaryTextColor)
            typeface = it.fontFamilyMedium
        }
    }

}
