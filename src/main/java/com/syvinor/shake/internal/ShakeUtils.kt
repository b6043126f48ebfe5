/*
 * Small View, String and Context extensions shared across the SDK.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.annotation.StringRes
import java.util.Locale

/**
 * Uses the default SafeClickListener interval of 1000 ms.
 */
internal inline fun View.setOnSafeClickListener(crossinline onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener { onSafeClick(it) })
}

internal fun String.normalizeKey(): String {
    // Example: "Screen Size: Large" becomes "screen_size__large", because the colon and the space
    // after it each become an underscore.
    return this.lowercase().replace(":", "_").replace(" ", "_")
}

internal fun String.capitalizeFirst(): String {
    // Only the first character changes, and only if it is lowercase, using the default locale. An
    // empty string comes back unchanged.
    return this.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(
            Locale.getDefault()
        ) else it.toString()
    }
}

internal fun Context.getLocalizedString(@StringRes strRes: Int, locale: String = "en"): String {
    // The configuration is copied, so the context's own locale stays untouched. The string is then
    // resolved in a temporary context for the given language, which is "en" by default.
    val configuration = Configuration(resources.configuration).apply {
        setLocale(Locale(locale))
    }
    return createConfigurationContext(configuration).resources.getString(strRes)
}

internal fun Context.getAppName(): String {
    return applicationInfo
        .loadLabel(packageManager)
        .toString()
}
