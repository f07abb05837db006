/*
 * Gson model of software license state: expiry, optional last payment time, name, integer status
 * and grace-period end, with zero or empty defaults.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class LicenseStatus(@SerializedName("expiry") val expiry: Long = 0,
                    @SerializedName("last_payment_time") val lastPayDate: Long? = null,
                    @SerializedName("name") val name: String = "",
                    @SerializedName("status") val status: Int = 0,
                    @SerializedName("grace_period_end") val gracePeriodEnd: Long = 0)
