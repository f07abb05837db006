/*
 * Accepts connection events and keeps each live ClientHandler in a synchronized list. Every
 * handler runs on its own daemon thread, which removes the handler from the list when run returns
 * or throws, and closeAll stops the listed handlers, optionally sparing loopback ones.
 */
package app.net.executor

import app.engine.ClientHandler
import app.common.Logger2
import java.util.Collections

class TcpServer : ConnectionListener {
    private var connectionCount: Long = 0
    private val clientHandlers = Collections.synchronizedList<ClientHandler>(ArrayList())

    override fun closeAll(keepLoopback: Boolean) {
        // Iterates over a copy, so handlers that remove themselves while stopping do not disturb
        // the loop.
        for (clientHandler: ClientHandler? in ArrayList<ClientHandler?>(this.clientHandlers)) {
            if (keepLoopback && clientHandler!!.isLoopback()) {
                continue
            } else {
                clientHandler!!.stop()
            }
        }
    }

    override fun onEvent(clientHandler: ClientHandler) {
        this.connectionCount++
        this.clientHandlers.add(clientHandler)
        createThread(clientHandler).start()
    }

    protected fun createThread(clientHandler: ClientHandler): Thread {
        val thread = Thread {
            try {
                clientHandler.run()
            } finally {
                clientHandlers.remove(clientHandler)
            }
        }
        thread.setDaemon(true)
        thread.setName("Tcp server connection Processor (#" + this.connectionCount + ")")
        Logger2.debugFormat("thread created: %s", thread.getName())
        return thread
    }
}
