/*
 * Resolves the SDK's UI colours, dimensions and typefaces from the theme in the global ShakeState
 * configuration, falling back to the SDK's own resources. Each getter reads the theme again on
 * every access. An explicit value on the theme wins; otherwise the theme's resource id is resolved
 * through the context. If the theme is null or any step throws, the SDK default resource is
 * returned. Asset fonts load through a per-instance cache keyed by asset path, so repeat reads
 * reuse one Typeface.
 */
package com.syvinor.shake.internal.shake.theme

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.ShakeState
import com.syvinor.shake.theme.ShakeTheme
import java.util.HashMap

@Keep
class ShakeThemeLoader(private val context: Context) {
    
    /**
     * Keyed by asset path; entries are never removed.
     */
    private val fontCache = HashMap<String, Typeface>()
    
    /**
     * Creates the Typeface only on the first request for a path. Typeface.createFromAsset throws
     * for a missing asset, and the calling getters catch that and fall back to defaults.
     */
    private fun getFontFromAssets(fontPath: String): Typeface {
        var font = fontCache[fontPath]

        if (font == null) {
            font = Typeface.createFromAsset(context.assets, fontPath)
            fontCache[fontPath] = font
        }

        return font
    }

    val textColor: Int get() {
        try {
            // The return inside let leaves the getter, so the fallback below runs only when the
            // theme is null or an exception was caught, such as an unresolvable resource id.
            ShakeState.getGlobalConfiguration().theme?.let {
                // textColorValue takes priority over the textColor resource id. Every getter below
                // repeats this value-then-resource order.
                return it.textColorValue ?: ContextCompat.getColor(context, it.textColor)
            }
        } catch (_: Exception) { }

        return ContextCompat.getColor(context, R.color.shake_sdk_primary_text_color)
    }

    val backgroundColor: Int get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                return it.backgroundColorValue ?: ContextCompat.getColor(context, it.backgroundColor)
            }
        } catch (_: Exception) { }

        return ContextCompat.getColor(context, R.color.shake_sdk_primary_color)
    }

    val accentColor: Int get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                return it.accentColorValue ?: ContextCompat.getColor(context, it.accentColor)
            }
        } catch (_: Exception) { }

        return ContextCompat.getColor(context, R.color.shake_sdk_accent_color)
    }

    val accentTextColor: Int get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                return it.accentTextColorValue ?: ContextCompat.getColor(context, it.accentTextColor)
            }
        } catch (_: Exception) { }

        return ContextCompat.getColor(context, R.color.shake_sdk_accent_text_color)
    }

    val outlineColor: Int get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                return it.outlineColorValue ?: ContextCompat.getColor(context, it.outlineColor)
            }
        } catch (_: Exception) { }

        return ContextCompat.getColor(context, R.color.shake_sdk_outline_color)
    }

    val secondaryTextColor: Int get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                return it.secondaryTextColorValue ?: ContextCompat.getColor(context, it.secondaryTextColor)
            }
        } catch (_: Exception) { }

        return ContextCompat.getColor(context, R.color.shake_sdk_secondary_text_color)
    }

    val secondaryBackgroundColor: Int get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                return it.secondaryBackgroundColorValue ?: ContextCompat.getColor(context, it.secondaryBackgroundColor)
            }
        } catch (_: Exception) { }

        return ContextCompat.getColor(context, R.color.shake_sdk_secondary_color)
    }

    val borderRadius: Float get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                // getDimension returns pixels scaled for density, so a 4dp resource at density 2.0
                // gives 8.0. borderRadiusValue is returned as given, with no conversion.
                return it.borderRadiusValue ?: context.resources.getDimension(it.borderRadius)
            }
        } catch (_: Exception) { }

        return context.resources.getDimension(R.dimen.shake_sdk_border_radius)
    }

    val elevation: Float get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                return it.elevationValue ?: context.resources.getDimension(it.elevation)
            }
        } catch (_: Exception) { }

        return context.resources.getDimension(R.dimen.shake_sdk_card_elevation)
    }

    val fontFamilyBold: Typeface? get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                // A non-null asset path loads through the cache; a null one falls to the font
                // resource. If the asset load throws, control goes to the SDK's bundled bold font,
                // not to the theme's fontFamilyBold. ResourcesCompat.getFont may return null,
                // which is passed through.
                return it.fontFamilyBoldValue?.let { value -> getFontFromAssets(value) } ?: ResourcesCompat.getFont(context, it.fontFamilyBold)
            }
        } catch (_: Exception) { }

        return ResourcesCompat.getFont(context, R.font.shake_sdk_roobert_bold)
    }

    val fontFamilyMedium: Typeface? get() {
        try {
            ShakeState.getGlobalConfiguration().theme?.let {
                return it.fontFamilyMediumValue?.let { value -> getFontFromAssets(value) } ?: ResourcesCompat.getFont(context, it.fontFamilyMedium)
            }
        } catch (_: Exception) { }

        return ResourcesCompat.getFont(context, R.font.shake_sdk_roobert_medium)
    }
}
