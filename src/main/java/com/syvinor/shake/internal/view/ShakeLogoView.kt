/*
 * Sets the small logo drawable when it is built and marks the view as not important for
 * accessibility, so screen readers pass over it.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.syvinor.shake.R

/**
 * The small logo over the markup screen.
 */
class ShakeLogoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.shake_sdk_ic_logo_small)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}
