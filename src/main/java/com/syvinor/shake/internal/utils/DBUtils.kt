/*
 * Turns values into JSON text and reads string-to-string maps back, using whichever Gson instance
 * each caller passes in.
 */
package com.syvinor.shake.internal.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Maps are stored as JSON text in TEXT columns.
 */
internal object DBUtils {

    fun toJson(gson: Gson, value: Any?): String = gson.toJson(value)

    fun parseMap(gson: Gson, json: String?): Map<String, String> {
        // Null or empty text, and JSON that parses to null, both give an empty map instead of
        // null.
        if (json.isNullOrEmpty()) {
            return emptyMap()
        }
        val type = TypeToken.getParameterized(Map::class.java, String::class.java, String::class.java).type
        return gson.fromJson<Map<String, String>>(json, type) ?: emptyMap()
    }
}
