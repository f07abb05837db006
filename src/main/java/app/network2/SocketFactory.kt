/*
 * Builds a TCP socket with keep-alive, buffer sizes and read timeout taken from NetworkConstants.
 */
package app.network2

import app.bytes.ThrowingFactory
import java.net.InetSocketAddress
import java.net.Socket

class SocketFactory(private val ip: String, private val port: Int) : ThrowingFactory<Socket?, Exception?> {
    @Throws(Exception::class)
    override fun create(): Socket {
        val socket = Socket()
        socket.keepAlive = true
        socket.receiveBufferSize = NetworkConstants.getBufferSize()
        socket.sendBufferSize = NetworkConstants.getBufferSize()
        socket.soTimeout = NetworkConstants.getTimeoutMs()
        // Connecting waits at most 10000 ms and throws if it fails.
        socket.connect(InetSocketAddress(ip, port), 10000)
        return socket
    }
}
