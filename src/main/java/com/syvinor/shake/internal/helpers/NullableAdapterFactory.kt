package com.syvinor.shake.internal.helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * Makes every type adapter null-safe: a JSON null reads as null and a null writes as JSON null.
 */
class NullableAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // The delegate skips this factory, so the wrapped adapter is the one Gson would pick
        // otherwise.
        return gson.getDelegateAdapter(this, type).nullSafe()
    }
}
