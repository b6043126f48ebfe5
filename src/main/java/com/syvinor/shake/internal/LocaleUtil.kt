package com.syvinor.shake.internal

import java.util.Locale

/**
 * Converts a Locale to its BCP 47 language tag string.
 */
object LocaleUtil {
    @JvmStatic
    fun toLanguageTag(locale: Locale): String = locale.toLanguageTag()
}
