/*
 * Creates one plain Gson and one pretty-printing Gson on first request, caches each, and returns
 * the cached instance afterwards.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonProvider {
    private var prettyGson: Gson? = null
    private var gson: Gson? = null

    fun getGson(): Gson = gson ?: Gson().also {
        gson = it
    }

    fun getPrettyGson(): Gson = prettyGson ?: GsonBuilder().setPrettyPrinting().create().also {
        prettyGson = it
    }
}
