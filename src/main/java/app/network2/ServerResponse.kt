/*
 * Pairs a request id with a packet that may be null; toString prints both for logging.
 */
package app.network2

import host.protocol.PacketHeader

/**
 * One packet read from the host, published under the id of the request it answers or, for a
 * push, under NetworkConstants.offset.
 */
class ServerResponse(val requestId: Long, val packet: PacketHeader?) {
    override fun toString(): String {
        return "ServerResponse(requestId=$requestId, packet=$packet)"
    }
}
