/*
 * run takes one queued frame at a time from the client and writes it whole, so frames never
 * interleave. dismiss sets a volatile flag that ends the loop at its next check.
 */
package app.network2

import app.report.AppLog
import java.io.BufferedOutputStream

/**
 * Writes the client's queued request frames to the host, one after another, until dismissed. A
 * write failure tears the connection down.
 */
class SocketWriter(private val client: HostTcpClient, private val output: BufferedOutputStream) : Thread("HostTcpClient writer") {

    @Volatile
    private var dismissed = false

    init {
        isDaemon = true
    }

    override fun run() {
        while (!dismissed) {
            // A null from getData skips straight to the next check of dismissed.
            val data = client.getData() ?: continue
            try {
                output.write(data.data)
                // Flushing after each frame sends it at once, rather than when the buffer fills.
                output.flush()
            } catch (e: Exception) {
                // A failure after dismiss is expected and does not disconnect again.
                if (!dismissed) {
                    AppLog.warning("[HostMode] SocketWriter fails to send request ${data.requestId}: ${e.message}")
                    client.disconnect()
                }
                return
            }
        }
    }

    fun dismiss() {
        dismissed = true
        interrupt()
    }
}
