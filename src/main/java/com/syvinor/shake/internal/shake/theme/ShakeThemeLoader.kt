package com.syvinor.shake.internal.shake.theme

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.Keep
import colors.ColorResolver
import com.syvinor.shake.R
import com.syvinor.shake.internal.ShakeGlobalState
import com.syvinor.shake.theme.ShakeTheme
import fonts.FontLoader
import java.util.HashMap

/**
 * Resolves theme values from the global configuration, falling back to SDK resources when no theme
 * is set or resolving fails.
 */
@Keep
class ShakeThemeLoader(private val context: Context) {
    
    /**
     * Keyed by asset path; not synchronized, so lookups are meant to come from one thread.
     */
    private val fontCache = HashMap<String, Typeface>()
    
    /**
     * Building a Typeface from assets is costly, so each path is loaded once and reused.
     */
    private fun getFontFromAssets(fontPath: String): Typeface {
        var font = fontCache[fontPath]

        if (font == null) {
            // Throws for a missing or unreadable asset; callers catch that and fall back to the
            // SDK font.
            font = Typeface.createFromAsset(context.assets, fontPath)
            fontCache[fontPath] = font
        }

        return font
    }

    /**
     * Each getter follows one rule: an explicit value wins over a resource id, and any exception
     * falls back to the SDK default.
     */
    fun getTextColor(): Int {
        try {
            // A null theme skips the block, so the SDK default below is used.
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.textColorValue ?: ColorResolver.resolve(context, it.textColor)
            }
        } catch (_: Exception) { }

        return ColorResolver.resolve(context, R.color.shake_sdk_primary_text_color)
    }

    fun getBackgroundColor(): Int {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.backgroundColorValue ?: ColorResolver.resolve(context, it.backgroundColor)
            }
        } catch (_: Exception) { }

        return ColorResolver.resolve(context, R.color.shake_sdk_primary_color)
    }

    fun getAccentColor(): Int {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.accentColorValue ?: ColorResolver.resolve(context, it.accentColor)
            }
        } catch (_: Exception) { }

        return ColorResolver.resolve(context, R.color.shake_sdk_accent_color)
    }

    fun getAccentTextColor(): Int {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.accentTextColorValue ?: ColorResolver.resolve(context, it.accentTextColor)
            }
        } catch (_: Exception) { }

        return ColorResolver.resolve(context, R.color.shake_sdk_accent_text_color)
    }

    fun getOutlineColor(): Int {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.outlineColorValue ?: ColorResolver.resolve(context, it.outlineColor)
            }
        } catch (_: Exception) { }

        return ColorResolver.resolve(context, R.color.shake_sdk_outline_color)
    }

    fun getSecondaryTextColor(): Int {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.secondaryTextColorValue ?: ColorResolver.resolve(context, it.secondaryTextColor)
            }
        } catch (_: Exception) { }

        return ColorResolver.resolve(context, R.color.shake_sdk_secondary_text_color)
    }

    fun getSecondaryBackgroundColor(): Int {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.secondaryBackgroundColorValue ?: ColorResolver.resolve(context, it.secondaryBackgroundColor)
            }
        } catch (_: Exception) { }

        return ColorResolver.resolve(context, R.color.shake_sdk_secondary_color)
    }

    /**
     * Returned in pixels, since getDimension converts from the resource's unit using the current
     * display metrics.
     */
    fun getBorderRadius(): Float {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.borderRadiusValue ?: context.resources.getDimension(it.borderRadius)
            }
        } catch (_: Exception) { }

        return context.resources.getDimension(R.dimen.shake_sdk_border_radius)
    }

    fun getElevation(): Float {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.elevationValue ?: context.resources.getDimension(it.elevation)
            }
        } catch (_: Exception) { }

        return context.resources.getDimension(R.dimen.shake_sdk_card_elevation)
    }

    /**
     * An asset path takes priority over a font resource id; a failing asset load falls back to the
     * SDK bold font, not to the theme's resource font.
     */
    fun getFontFamilyBold(): Typeface {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.fontFamilyBoldValue?.let { value -> getFontFromAssets(value) } ?: FontLoader.getFont(context, it.fontFamilyBold)
            }
        } catch (_: Exception) { }

        return FontLoader.getFont(context, R.font.shake_sdk_roobert_bold)
    }

    fun getFontFamilyMedium(): Typeface {
        try {
            ShakeGlobalState.getGlobalConfiguration().theme?.let {
                return it.fontFamilyMediumValue?.let { value -> getFontFromAssets(value) } ?: FontLoader.getFont(context, it.fontFamilyMedium)
            }
        } catch (_: Exception) { }

        return FontLoader.getFont(context, R.font.shake_sdk_roobert_medium)
    }
}
