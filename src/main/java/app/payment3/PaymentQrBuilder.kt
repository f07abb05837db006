/*
 * Builds a QR payment payload string with country TH from a target id and an amount. Every field
 * is a tag-length-value string from encodeTlv. The fields are joined in a fixed order, with the
 * padded target id nested inside tag 29. A checksum field under tag 63 is appended last.
 */
package app.payment3

import java.math.BigDecimal
import java.util.Locale

object PaymentQrBuilder {
    /**
     * The length is the value's character count padded to two digits, so encodeTlv("58", "TH")
     * gives 5802TH.
     */
    fun encodeTlv(id: String, value: String): String =
        "$id${value.length.toString().padStart(2, '0')}$value"

    fun joinPayload(xs: List<String>) = xs.joinToString("")

    /**
     * Always prints a dot as the decimal separator, whatever the device's locale.
     */
    fun formatAmount(amount: BigDecimal) = String.format(Locale.ENGLISH, "%.2f", amount)

    /**
     * Parses the hex checksum text from Crc16Hasher back into a number, so "1A2B" becomes 6699.
     */
    fun crc32Value(data: String): Long = Crc16Hasher.crc16Hex(data.toByteArray()).toLong(16)

    /**
     * Produces upper-case hex padded to four digits, so 6699 becomes 1A2B and 255 becomes 00FF.
     */
    fun toPaddedHex(long: Long) = long.toString(16).uppercase().padStart(4, '0')

    fun formatTo13Digits(id: String): String {
        val raw = digitsOnly(id)
        // An id with 13 or more digits is returned unchanged, even when it is longer than 13.
        if (raw.count() >= 13) {
            return raw
        }
        // One leading zero becomes 66, then the value is zero-padded and the last 13 digits are
        // kept. For example, 0812345678 becomes 66812345678 and then 0066812345678.
        return "0000000000000${raw.replace("^0".toRegex(), "66")}".takeLast(13)
    }

    fun digitsOnly(id: String) = id.replace("[^0-9]".toRegex(), "")

    fun buildPayload(target: String, amountMoney: BigDecimal): String {
        val raw = digitsOnly(target)
        // The nested id's tag is 03 for 15 or more digits, 02 for 13 or 14 digits, and 01
        // otherwise.
        val margin = when {
            raw.count() >= 15 -> "03"
            raw.count() >= 13 -> "02"
            else -> "01"
        }
        val payload = listOf(
            encodeTlv("00", "01"),
            encodeTlv("01", "12"),
            encodeTlv(
                "29",
                joinPayload(
                    listOf(
                        encodeTlv("00", "A000000677010111"),
                        encodeTlv(margin, formatTo13Digits(raw)),
                    )
                )
            ),
            encodeTlv("58", "TH"),
            encodeTlv("53", "764"),
            encodeTlv("54", formatAmount(amountMoney)),
        ).toMutableList()
        // The checksum covers the payload plus the id and length of the checksum field itself
        payload.add(encodeTlv("63", toPaddedHex(crc32Value(joinPayload(payload) + "6304"))))
        return joinPayload(payload)
    }
}
