package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.k_2
import com.syvinor.shake.internal.ServiceLocator

/**
 * Editable text field; hints use the secondary text colour so they stay distinct from entered
 * text.
 */
internal class ShakeEditView : k_2 {

    constructor(context: Context) : super(context) {
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyTheme()
    }

    /**
     * Applied after super so these values override any colours set by XML attributes.
     */
    private fun applyTheme() {
        ServiceLocator.getThemeLoader()?.let {
            setTextColor(it.getTextColor())
            setHintTextColor(it.getSecondaryTextColor())
            typeface = it.getFontFamilyMedium()
        }
    }

}
