/*
 * Edit field that, on construction, uses the theme's primary text colour for input, the secondary
 * text colour for hints and the medium font.
 */
package com.syvinor.shake.internal.ui.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.syvinor.shake.internal.ServiceLocator

internal class ShakeEditView : AppCompatEditText {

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

    private fun applyTheme() {
        // Runs from each constructor after super. If no loader is available, the field keeps its
        // default colours and font.
        ServiceLocator.getShakeThemeLoader()?.let {
            setTextColor(it.textColor)
            setHintTextColor(it.secondaryTextColor)
            typeface = it.fontFamilyMedium
        }
    }

}
