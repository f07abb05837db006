package app.log

import logging.LogWriter

object AppLog {

    /**
     * While this is null, every log call is dropped without any error until setLogger supplies a
     * writer.
     */
    private var logger: LogWriter? = null

    fun logInfo(tag: String, content: String) {
        logger?.debug(tag, content)
    }

    fun logDebug(tag: String, content: String) {
        logger?.warning(tag, content)
    }

    fun setLogger(logger: LogWriter?) {
        this.logger = logger
    }
}
