/*
 * Serializes any object to JSON through GsonProvider's cached instances, in compact or
 * pretty-printed form.
 */
package app.json

internal fun Any.toJson(): String? = GsonProvider.getGson().toJson(this)

internal fun Any.toPrintJson(): String? = GsonProvider.getPrettyGson().toJson(this)
