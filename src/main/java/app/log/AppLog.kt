/*
 * Holds one optional Logger2 set through setLogger. Both logging calls forward to it and do
 * nothing while it is null.
 */
package app.log

import app.log3.Logger2

object AppLog {

    private var logger: Logger2? = null

    fun logInfo(tag: String, content: String) {
        logger?.debug(tag, content)
    }

    fun logDebug(tag: String, content: String) {
        logger?.warning(tag, content)
    }

    fun setLogger(logger: Logger2?) {
        this.logger = logger
    }
}
