/*
 * Turns host-link packets into bytes and back. create fills in a packet for sending, toFrame
 * writes it as length-prefixed bytes, and fromBytes rebuilds one from the bytes that follow the
 * prefix. Both ends must agree on the key, because only the encryption-type byte decides whether
 * the body is encrypted or decrypted. The head fields always come first in a fixed order, so the
 * body always starts at HEAD_SIZE.
 */
package host.protocol

import app.bytes.ByteHelper
import app.common.CryptoUtil
import com.ixtefen.android.ocha.framework.service.host.protocol.BodyFormatType
import com.ixtefen.android.ocha.framework.service.host.protocol.EncryptionType
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * One packet of the host link, as both the slave client and the host server read and write it.
 *
 * A frame is a 4-byte little-endian length (ByteHelper.writeInt) followed by that many bytes:
 * meta version (1 byte), encryption type (1 byte, EncryptionType id), body format (1 byte), command
 * (4 bytes little-endian), request id (8 bytes little-endian) and the UTF-8 JSON body, AES-encrypted
 * with the session key (or the login key) when the encryption type is AES.
 */
class PacketHeader {
    var metaVersion: Int = 0
    var encryptionType: Int = EncryptionType.NONE.id
    var format: Int = BodyFormatType.JSON.id
    var packetHeader: RequestHeader? = null
    var packetBody: String? = null

    /**
     * The whole frame, length prefix included; an AES packet needs the key.
     */
    fun toFrame(key: ByteArray?): ByteArray {
        // A null body is sent as an empty body.
        val plain = (packetBody ?: "").toByteArray(Charsets.UTF_8)
        val body = if (encryptionType == EncryptionType.AES.id) {
            CryptoUtil.aesEncrypt(key ?: throw IllegalStateException("no key for an encrypted packet"), plain)
        } else {
            plain
        }
        // The prefix counts only what follows it: a 10-byte unencrypted body gives a prefix value
        // of 25 and a 29-byte frame.
        val buffer = ByteBuffer.allocate(4 + HEAD_SIZE + body.size).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(ByteHelper.writeInt(HEAD_SIZE + body.size))
        // Each one-byte field keeps only its low 8 bits, and fromBytes sign-extends them, so only
        // values 0 to 127 come back unchanged.
        buffer.put(metaVersion.toByte())
        buffer.put(encryptionType.toByte())
        buffer.put(format.toByte())
        // With no RequestHeader set, the command and request id go out as 0.
        buffer.putInt(packetHeader?.command ?: 0)
        buffer.putLong(packetHeader?.requestId ?: 0L)
        buffer.put(body)
        return buffer.array()
    }

    override fun toString(): String {
        return "PacketHeader(metaVersion=$metaVersion, encryptionType=$encryptionType, format=$format, packetHeader=$packetHeader, packetBody=$packetBody)"
    }

    companion object {
        /**
         * 1 + 1 + 1 + 4 + 8 bytes of head come before the body.
         */
        const val HEAD_SIZE = 15

        /**
         * Reads the packet bytes that follow the length prefix; an AES body is decrypted with key.
         */
        fun fromBytes(data: ByteArray, key: ByteArray?): PacketHeader {
            // A packet with a head and no body passes this check and gets an empty string body.
            if (data.size < HEAD_SIZE) {
                throw IllegalArgumentException("packet shorter than its header: ${data.size}")
            }
            val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            val packet = PacketHeader()
            packet.metaVersion = buffer.get().toInt()
            packet.encryptionType = buffer.get().toInt()
            packet.format = buffer.get().toInt()
            packet.packetHeader = RequestHeader().also {
                it.command = buffer.getInt()
                it.requestId = buffer.getLong()
            }
            // The body starts exactly where the five head reads leave the buffer.
            val body = data.copyOfRange(HEAD_SIZE, data.size)
            val plain = if (packet.encryptionType == EncryptionType.AES.id) {
                // The key is needed only for AES; a plain packet ignores it, and any encryption
                // type id other than AES is treated as plain.
                CryptoUtil.aesDecrypt(key ?: throw IllegalStateException("no key for an encrypted packet"), body)
            } else {
                body
            }
            packet.packetBody = String(plain, Charsets.UTF_8)
            return packet
        }

        /**
         * metaVersion and format keep their defaults of 0 and JSON, and encrypted only chooses
         * between AES and NONE; the key itself is given later to toFrame.
         */
        fun create(command: Int, requestId: Long, body: String, encrypted: Boolean): PacketHeader {
            return PacketHeader().also {
                it.encryptionType = if (encrypted) EncryptionType.AES.id else EncryptionType.NONE.id
                it.packetHeader = RequestHeader().also { header ->
                    header.command = command
                    header.requestId = requestId
                }
                it.packetBody = body
            }
        }
    }
}
