package app.common

import app.log5.Logger3
import app.network.DeliveryCallbacks

/**
 * Sends SDK messages to the logger's debug and error levels.
 */
class LogSink : DeliveryCallbacks {
    override fun debug(tag: String, msgProvider: () -> String) {
        // The message is built only when this method is called.
        tag.let { logTag ->
            msgProvider.let { provider ->
                Logger3.debug(logTag, provider())
            }
        }
    }

    override fun error(tag: String, msgProvider: () -> String) {
        Logger3.error(tag, msgProvider())
    }
}
