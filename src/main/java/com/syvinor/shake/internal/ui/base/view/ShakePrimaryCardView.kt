/*
 * Card view whose background is set in each constructor to the theme's primary background colour.
 * Elevation and corner radius are left to XML or the card's defaults.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.internal.ServiceLocator

internal class ShakePrimaryCardView : MaterialCardView {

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
            // If no loader is available, the card keeps its default background.
            setCardBackgroundColor(it.backgroundColor)
        }
    }

}
