/*
 * Serializable Gson model of one device's license, ordered by expiry alone, so sorting a list puts
 * the soonest-expiring device first.
 */
package billing.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DeviceLicense(@SerializedName("serial_number") val serialNumber: String = "",
                    @SerializedName("expiry") val expiry: Long = 0,
                    @SerializedName("last_payment_time") val lastPayDate: Long? = null,
                    @SerializedName("name") val name: String = ""): Serializable, Comparable<DeviceLicense>{

    override operator fun compareTo(other: DeviceLicense): Int = expiry.compareTo(other.expiry)
}
