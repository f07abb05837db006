/*
 * Describes one change to a shop's subscription expiry as Gson reads it: expiry before and after,
 * the size and unit of the change, its type, source and promotion flag, plus record metadata. Most
 * fields are private with no getter. Only expiryAfter, addTime, expiryChange, isPromotion,
 * changeType and expiryChangeUnit can be read, each with a private setter.
 */
package app.subscription

import com.ixtefen.android.ocha.domain.interactor.enumdata.SubscriptionV2ChangeSource
import com.ixtefen.android.ocha.domain.interactor.enumdata.SubscriptionV2ChangeType
import com.ixtefen.android.ocha.domain.interactor.enumdata.SubscriptionV2ChangeUnit
import com.google.gson.annotations.SerializedName

class SubscriptionV2Change {
    @SerializedName("server_id")
    private var serverId: Long = 0

    @SerializedName("reference")
    private var reference: String? = null

    @SerializedName("expiry_before")
    private var expiryBefore: Long = 0

    @SerializedName("expiry_after")
    var expiryAfter: Long = 0
        private set

    @SerializedName("comment")
    private var comment: String? = null

    @SerializedName("add_time")
    var addTime: Long = 0

        /**
         * This private setter belongs to addTime above; the blank line does not separate it from
         * that property.
         */
        private set
    @SerializedName("upd_time")
    private var updTime: Long = 0

    @SerializedName("ver_num")
    private var verNum: Long = 0

    @SerializedName("enabled")
    private var enabled: Boolean = false

    @SerializedName("expiry_change")
    var expiryChange: Long = 0
        private set

    @SerializedName("is_promotion")
    var isPromotion: Boolean = false
        private set

    /**
     * Gson creates this class through its no-arg constructor, so a key missing from the JSON keeps
     * the NA default given here.
     */
    @SerializedName("source")
    private var source: Int = SubscriptionV2ChangeSource.SUBSCRIPTION_V2_CHANGE_SOURCE_NA.id

    @SerializedName("change_type")
    var changeType: Int = SubscriptionV2ChangeType.SUBSCRIPTION_V2_CHANGE_NA.id
        private set

    @SerializedName("expiry_change_unit")
    var expiryChangeUnit: String = SubscriptionV2ChangeUnit.SUBSCRIPTION_V2_CHANGE_NA.unit
        private set

}
