/*
 * Holds a shop's subscription state as read by Gson and derives whether it is active, in grace or
 * due an expiry warning, comparing stored times with TimeUtils.currentTime. Only expiry has a
 * public setter. The shared default instance has every flag false and every time 0.
 */
package app.subscription

import app.report.TimeUtils
import com.google.gson.annotations.SerializedName

class SubscriptionV2Data {
    @SerializedName("shop_id")
    private  var shopId: Long = 0

    @SerializedName("subscription_required")
    private var subscriptionRequired: Boolean = false

    @SerializedName("expiry")
    var expiry: Long = 0

    @SerializedName("grace_period_end")
    var gracePeriodEnd: Long = 0
        private set

    @SerializedName("expiry_warning_start")
    var expiryWarningStart: Long = 0
        private set

    @SerializedName("add_time")
    private var addTime: Long = 0
    @SerializedName("upd_time")
    private var updTime: Long = 0

    @SerializedName("ver_num")
    private var verNum: Long = 0

    @SerializedName("enabled")
    private var enabled: Boolean = false

    @SerializedName("shop_name")
    private var shopName: String? = null


    fun isSubscriptionRequired(): Boolean {
        return subscriptionRequired
    }

    fun isInGracePeriod(): Boolean {
        // Compares the two stored times, not the clock. Example: expiry 100 and gracePeriodEnd 150
        // gives true at any current time.
        return expiry < gracePeriodEnd
    }

    fun hasChanged(subscriptionV2Info: SubscriptionV2Data?): Boolean {
        // Unlike ImsDeviceData.hasChanged, a null argument gives false here.
        return subscriptionV2Info != null && (subscriptionRequired != subscriptionV2Info.subscriptionRequired || expiry != subscriptionV2Info.expiry || gracePeriodEnd != subscriptionV2Info.gracePeriodEnd)
    }

    fun isActive(): Boolean {
        // True when expiry is at or before now and a subscription is required. Example: expiry 0
        // with subscription required gives true.
        return expiry <= TimeUtils.currentTime() && subscriptionRequired
    }

    fun isExpiryWarningActive(): Boolean {
        // With a subscription required, isActive is false only while expiry is still in the
        // future. The warning also needs a non-zero start that has already passed.
        return !isActive() &&
                expiryWarningStart != 0L &&
                expiryWarningStart < TimeUtils.currentTime() &&
                subscriptionRequired
    }

    companion object {
        private val default: SubscriptionV2Data = SubscriptionV2Data()
        fun getInstance(): SubscriptionV2Data{
            return default
        }
    }
}
