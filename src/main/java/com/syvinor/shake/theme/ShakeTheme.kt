/*
 * Each style slot is paired with a resource id, passed to the constructor, and a nullable direct
 * value, set as a property. A theme can therefore be built from resources or set entirely in code.
 * Every id defaults to 0, which Android never assigns to a resource, so 0 reads as unset.
 */
package com.syvinor.shake.theme

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes

/**
 * Colours, fonts and shapes of the Shake screens; each *Value, when set, wins over its resource id.
 * Font values are asset paths.
 */
class ShakeTheme(
    @FontRes var fontFamilyMedium: Int = 0,
    @FontRes var fontFamilyBold: Int = 0,
    @ColorRes var backgroundColor: Int = 0,
    @ColorRes var secondaryBackgroundColor: Int = 0,
    @ColorRes var textColor: Int = 0,
    @ColorRes var secondaryTextColor: Int = 0,
    @ColorRes var accentColor: Int = 0,
    @ColorRes var accentTextColor: Int = 0,
    @ColorRes var outlineColor: Int = 0,
    @DimenRes var borderRadius: Int = 0,
    @DimenRes var elevation: Int = 0
) {
    var fontFamilyMediumValue: String? = null
    var fontFamilyBoldValue: String? = null
    @ColorInt var backgroundColorValue: Int? = null
    @ColorInt var secondaryBackgroundColorValue: Int? = null
    @ColorInt var textColorValue: Int? = null
    @ColorInt var secondaryTextColorValue: Int? = null
    @ColorInt var accentColorValue: Int? = null
    @ColorInt var accentTextColorValue: Int? = null
    @ColorInt var outlineColorValue: Int? = null
    var borderRadiusValue: Float? = null
    var elevationValue: Float? = null
}
