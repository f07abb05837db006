// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.utils

import app.json.GsonProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * JSON helpers over the app's shared Gson instances.
 */
object GsonUtils {

    /**
     * A getter, so each read asks GsonProvider again and nothing is cached here.
     */
    val gson: Gson
        get() = GsonProvider.getGson()

    /**
     * Compact JSON, or indented when pretty is true.
     */
    fun toJson(obj: Any?, pretty: Boolean): String {
        return if (pretty) GsonProvider.getPrettyGson().toJson(obj) else gson.toJson(obj)
    }

    /**
     * Parses a JSON object; text that is not one gives an empty object.
     */
    fun fromString(json: String?): JsonObject {
        // Any exception from parsing or from the object check ends in a new empty object, so
        // callers cannot tell bad input from {}.
        return try {
            fromStringWithoutCatch(json)
        } catch (e: Exception) {
            JsonObject()
        }
    }

    /**
     * Parses a JSON object and throws when the text is not one.
     */
    fun fromStringWithoutCatch(json: String?): JsonObject {
        // asJsonObject throws for an array, a primitive or JSON null, e.g. "[1]" or "42";
        // malformed text throws from the parser.
        return JsonParser.parseString(json ?: "").asJsonObject
    }
}
