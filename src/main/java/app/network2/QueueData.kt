/*
 * Pairs a byte payload with a request id; toString prints the bytes' contents.
 */
package app.network2

internal data class QueueData(val data: ByteArray, val requestId: Long) {
    override fun toString(): String {
        return "QueueData(data=${data.contentToString()}, requestId=$requestId)"
    }
}
