/*
 * run reads one length-prefixed frame at a time: a four-byte size, then that many packet bytes,
 * which SlaveProtocol parses before the packet goes to the client. dismiss sets a volatile flag
 * that the loop checks between frames, so both the reader thread and the caller see the same
 * value.
 */
package app.network2

import app.bytes.ByteHelper
import app.report.AppLog
import java.io.BufferedInputStream
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException

/**
 * Reads the host's frames until dismissed and hands each packet to the client: request id 0 is a
 * push, any other id the reply to that request. A closed or broken stream tears the connection
 * down.
 */
class SocketReader(
    private val client: HostTcpClient,
    private val input: BufferedInputStream,
    private val protocol: SlaveProtocol
) : Thread("HostTcpClient reader") {

    @Volatile
    private var dismissed = false

    init {
        // As a daemon thread, it never keeps the JVM running on its own.
        isDaemon = true
    }

    override fun run() {
        while (!dismissed) {
            try {
                val sizeBytes = ByteArray(4)
                // A timeout before a frame starts only means the host had nothing to say.
                val first = try {
                    input.read(sizeBytes, 0, 4)
                } catch (e: SocketTimeoutException) {
                    continue
                }
                // read returns -1 at the end of the stream, and a non-positive result for a
                // four-byte request is treated as the host closing.
                if (first <= 0) throw SocketException("host closed the connection")
                // read may return fewer than four bytes, so readFully completes the length from
                // where it stopped. A timeout inside readFully is an IOException and drops the
                // connection.
                readFully(sizeBytes, first)
                val size = ByteHelper.readInt(sizeBytes)
                // Rejects lengths above MAX_PACKET, 2 MiB, before allocating. A length of zero
                // passes and gives an empty packet to parse.
                if (size < 0 || size > MAX_PACKET) throw SocketException("invalid packet length $size")
                val packetBytes = ByteArray(size)
                readFully(packetBytes, 0)
                val packet = try {
                    protocol.parsePacket(packetBytes)
                } catch (e: Exception) {
                    // The whole frame was already consumed, so skipping it leaves the stream
                    // aligned on the next length prefix.
                    AppLog.warning("[HostMode] SocketReader drops an unreadable packet: ${e.message}")
                    continue
                }
                // A packet without a header counts as request id 0.
                val requestId = packet.packetHeader?.requestId ?: 0L
                if (requestId == 0L) {
                    client.onServerPush(packet)
                } else {
                    client.onServerResponse(requestId, packet)
                }
            } catch (e: IOException) {
                // After dismiss, the stream error is expected, so the reader exits quietly instead
                // of disconnecting again.
                if (!dismissed) {
                    AppLog.warning("[HostMode] SocketReader lost the host connection: ${e.message}")
                    client.disconnect()
                }
                return
            }
        }
    }

    /**
     * Fills buffer from index alreadyRead onward. For example, if the first read gave 3 of the 4
     * size bytes, one more byte is read.
     */
    private fun readFully(buffer: ByteArray, alreadyRead: Int) {
        var read = alreadyRead
        while (read < buffer.size) {
            val n = input.read(buffer, read, buffer.size - read)
            if (n <= 0) throw SocketException("host closed the connection")
            read += n
        }
    }

    fun dismiss() {
        dismissed = true
        // interrupt alone may not unblock a socket read, so the flag takes effect once the current
        // read returns or times out.
        interrupt()
    }

    companion object {
        private const val MAX_PACKET = 2097152
    }
}
