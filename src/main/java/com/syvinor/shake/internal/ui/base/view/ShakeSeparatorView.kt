/*
 * Plain View whose only styling is a background colour set in each constructor from the theme
 * loader; its size comes from its layout parameters.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.syvinor.shake.internal.ColorUtils
import com.syvinor.shake.internal.ServiceLocator

/**
 * Thin divider coloured from the secondary text colour passed through ColorUtils.halfAlpha.
 */
internal class ShakeSeparatorView : View {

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
            // The derived colour fills the view's whole bounds as a solid background.
            setBackgroundColor(ColorUtils.halfAlpha(it.secondaryTextColor))
        }
    }

}
