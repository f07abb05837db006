/*
 * Forwards log calls to a settable Logger2; while none is set, calls do nothing.
 */
package app.log4

import app.log3.Logger2

object Log2 {
    private var delegate: Logger2? = null

    fun debug(tag: String, content: String) {
        delegate?.debug(tag, content)
    }

    /**
     * Routed to verbose.
     */
    fun info(tag: String, content: String) {
        delegate?.verbose(tag, content)
    }

    fun setDelegate(client: Logger2?) {
        delegate = client
    }
}
