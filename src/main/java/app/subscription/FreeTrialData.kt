/*
 * Holds a free trial's expiry and record metadata, read by Gson from snake_case keys. Equality
 * covers all four fields, and a shared all-default instance is available.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

class FreeTrialData(
    @field:SerializedName("expiry") val expiry: Long = 0,
    @field:SerializedName("add_time") private val addTime: Long = 0,
    @field:SerializedName("upd_time") private val updTime: Long = 0,
    @field:SerializedName("ver_num") private val verNum: Long = 0
) {

    /**
     * Returns true when other is null or its expiry differs; unlike equals, only expiry is
     * compared. Example: expiry 100 against 100 gives false, and 100 against 200 gives true.
     */
    fun isExpiryChanged(other: FreeTrialData?): Boolean {
        return !(other != null && expiry == other.expiry)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FreeTrialData) return false

        if (expiry != other.expiry) return false
        if (addTime != other.addTime) return false
        if (updTime != other.updTime) return false
        return verNum == other.verNum
    }

    override fun hashCode(): Int {
        var result = expiry.hashCode()
        result = 31 * result + addTime.hashCode()
        result = 31 * result + updTime.hashCode()
        result = 31 * result + verNum.hashCode()
        return result
    }

    override fun toString(): String {
        return "FreeTrialData(expiry=$expiry, addTime=$addTime, updTime=$updTime, verNum=$verNum)"
    }

    companion object {
        /**
         * getInstance always returns this one object, whose fields are all 0, so it equals any
         * other default FreeTrialData.
         */
        private val default: FreeTrialData = FreeTrialData()
        fun getInstance(): FreeTrialData{
            return default
        }
    }
}
