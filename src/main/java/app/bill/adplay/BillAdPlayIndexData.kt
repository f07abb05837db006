/*
 * Pair of mutable ad play indexes compared by value; both start at -1 when not given.
 */
package app.bill.adplay

class BillAdPlayIndexData(
    var ochaAdPlayIndex: Int = -1,  // Ocha广告播放索引
    var userAdPlayIndex: Int = -1  // 用户广告播放索引
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillAdPlayIndexData) return false

        if (ochaAdPlayIndex != other.ochaAdPlayIndex) return false
        if (userAdPlayIndex != other.userAdPlayIndex) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: indexes (2, 5) hash to 2*31+5 = 67, and the defaults (-1, -1) give -32.
        return ochaAdPlayIndex * 31 + userAdPlayIndex
    }

    override fun toString(): String {
        return "BillAdPlayIndexData(billOchaAdPlayIndex=$ochaAdPlayIndex, billUserAdPlayIndex=$userAdPlayIndex)"
    }

}
