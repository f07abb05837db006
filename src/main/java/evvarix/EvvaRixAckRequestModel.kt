/*
 * Gson body for a notification acknowledgement, giving the perform_at, popup notification and shop
 * ids.
 */
package evvarix

import com.google.gson.annotations.SerializedName

data class EvvaRixAckRequestModel(
    @SerializedName("perform_at")
    val platformType: Int = 0,
    @SerializedName("popup_notification_id")
    val popUpNotificationId: Int = 0,
    @SerializedName("shop_id")
    val shopId: Long = 0
)
