/*
 * Stores lists as Gson JSON strings in one private preferences file, under a key the caller
 * chooses. It reads them back as a CopyOnWriteArrayList of a given element class. Both directions
 * swallow every exception: a failed save leaves the old value in place, and a missing or
 * unreadable entry loads as an empty list.
 */
package com.syvinor.shake.internal

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

object SharedPrefsListStore {

    @JvmStatic
    fun saveList(context: Context, list: List<Any>?, key: String?) {
        try {
            val gson = Gson()
            // A null list is written as the JSON text "null", which loads back as an empty list.
            val json = gson.toJson(list)

            context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)
                .edit()
                .putString(key, json)
                .apply()

        } catch (e: Exception) {
            // Ignore if data can't be saved locally
        }
    }

    @JvmStatic
    fun <T> loadList(context: Context, key: String?, clazz: Class<T>?): CopyOnWriteArrayList<T> {
        var items: ArrayList<T>? = null

        try {
            val json = context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)
                .getString(key, "")
            val gson = Gson()
            val type: Type =
                TypeToken.getParameterized(ArrayList::class.java, clazz).type
            items = gson.fromJson(json, type)
        } catch (e: Exception) {
            // If there is an issue return empty arraylist
        }

        if (items == null) {
            return CopyOnWriteArrayList()
        }

        // The result is a copy, so callers can iterate it while other threads modify it.
        return CopyOnWriteArrayList(items)
    }
}
