/*
 * Provides static helpers in a companion object: little-endian 4-byte int encoding and decoding, a
 * byte-to-bit-string formatter, and a Gson factory that writes BigDecimal as fixed six-decimal
 * strings. It also exposes one lock and one TaskExecutor, created once for the whole process, to
 * any caller that asks.
 */
package app.bytes

import app.net.executor.TaskExecutor
import app.report.AnnotationExclusionStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.locks.ReentrantLock

class ByteHelper {

    companion object Codec {

        private val cacheLock = ReentrantLock()
        private val sharedCache = TaskExecutor()

        /**
         * This reads up to len bytes from offset as a little-endian int and fills any missing high
         * bytes with zeros. For example, bytes [1, 2] with len 4 become padded [1, 2, 0, 0], which
         * gives 513. It returns 0 when len is 0 or less, or when offset is at or past the end of
         * the array. A len above 4 still reads only 4 bytes.
         */
        fun readInt(buf: ByteArray, offset: Int = 0, len: Int = 4): Int {
            if (len <= 0) return 0
            val fullLen = 4
            val padded = ByteArray(fullLen)
            val safeLen = if (len > buf.size - offset) buf.size - offset else len
            for (i in 0 until fullLen) {
                padded[i] = if (i < safeLen) buf.get(offset + i) else 0.toByte()
            }
            val bb = ByteBuffer.wrap(padded)
            bb.order(ByteOrder.LITTLE_ENDIAN)
            return bb.getInt()
        }

        /**
         * This is the inverse of readInt: it writes the lowest byte first, so 513 becomes [1, 2,
         * 0, 0].
         */
        fun writeInt(value: Int): ByteArray {
            val fullLen = 4
            val buf = ByteArray(fullLen)
            for (i in 0 until fullLen) {
                buf[i] = ((value shr i * 8) and 0xFF).toByte()
            }
            return buf
        }

        fun toBinaryString(bytes: ByteArray): String {
            val sb = StringBuffer()
            for (b in bytes) {
                // The expression parses as (b + 256) and 255, which gives the unsigned value
                // 0..255. For example, -1 becomes 255, which prints as 11111111. The value 5 gives
                // "101", which is padded to 8 characters and zero-filled to 00000101.
                val s = String.format("%8s", Integer.toBinaryString(b + 256 and 255))
                sb.append(s.replace(' ', '0'))
            }
            return sb.toString()
        }

        /**
         * Every caller gets the same lock instance.
         */
        fun getCacheLock(): ReentrantLock {
            return cacheLock
        }

        /**
         * Every caller gets the same executor instance.
         */
        fun getSharedCache(): TaskExecutor {
            return sharedCache
        }

        /**
         * The exclusion strategy is registered for serialization only, so it does not affect
         * deserialization.
         */
        fun createGson() : Gson {
            return GsonBuilder()
                .registerTypeAdapter(BigDecimal::class.java, JsonSerializer { decimal: BigDecimal, _: Type, _: JsonSerializationContext -> serializeDecimal(decimal) })
                .addSerializationExclusionStrategy(AnnotationExclusionStrategy())
                .create()
        }

        private fun serializeDecimal(decimal: BigDecimal): JsonElement {
            // This rounds half-up to 6 places and writes the result as a plain string, so 1.5
            // becomes "1.500000" and 0.0000005 becomes "0.000001".
            return JsonPrimitive(decimal.setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString())
        }
    }
}
