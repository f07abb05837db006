/*
 * Holds the command and request id carried in a packet's head; toString shows the command by its
 * name rather than its number.
 */
package host.protocol

/**
 * Command and request id of one host-link packet. A push from the host carries request id 0, a
 * reply carries the id of the request it answers.
 */
class RequestHeader {
    var command: Int = 0
    var requestId: Long = 0L

    override fun toString(): String {
        return "RequestHeader(command=${CommandNames.getCommandName(command)}, requestId=$requestId)"
    }
}
