/*
 * Links a cart to a member and device for syncing, using JSON field names, plus local-only totals
 * and text that never leave memory.
 */
package app.member.model

import app.base.HostSyncEntity
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class CartMemberData(
    @SerializedName("uid") val uid: Long?,
    @SerializedName("member_id") val memberId: Long?,
    @SerializedName("client_time") val clientTime: Long?,
    @SerializedName("cart_cid") var cartCid: String?,
    @SerializedName("device_id") val deviceId: Long?,
) : HostSyncEntity() {
    /**
     * Gson skips transient fields in both directions, so these four values are never sent or read
     * from a payload.
     */
    @Transient
    var totalQuantity: Long? = 0
    @Transient
    var totalAmount: BigDecimal? = BigDecimal.ZERO
    @Transient
    var label: String? = ""
    @Transient
    var remark: String? = ""
}
