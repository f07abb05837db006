/*
 * Routes debug and error logs through a replaceable sink that defaults to android.util.Log;
 * setSink swaps it for every later call.
 */
package app.network

import android.annotation.SuppressLint
import android.util.Log

@SuppressLint("LogNotTimber")
object AppLogger {
    private val defaultSink = object : DeliveryCallbacks {
        override fun debug(tag: String, msgProvider: () -> String) {
            Log.d(tag, msgProvider())
        }

        override fun error(tag: String, msgProvider: () -> String) {
            Log.e(tag, msgProvider())
        }
    }

    private var sink: DeliveryCallbacks = defaultSink

    /**
     * The message lambda reaches the sink unevaluated, so a sink can skip building text it drops;
     * the default sink always builds it.
     */
    @JvmStatic
    fun debug(tag: String, msgProvider: () -> String) {
        sink.debug(tag, msgProvider)
    }

    @JvmStatic
    fun error(tag: String, msgProvider: () -> String) {
        sink.error(tag, msgProvider)
    }

    fun setSink(impl: DeliveryCallbacks) {
        sink = impl
    }
}
