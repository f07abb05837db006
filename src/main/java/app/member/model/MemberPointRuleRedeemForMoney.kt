/*
 * Serializable redeem-for-money rule that pairs a points amount with a money amount, scoped by
 * chain, shop and uid ids.
 */
package app.member.model

import app.base.SyncEntity
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Only money defaults to null, and isActive defaults to false.
 */
data class MemberPointRuleRedeemForMoney(
    @SerializedName("chain_id")
    val chainId: Long? = 0,

    @SerializedName("shop_id")
    val shopId: Long? = 0,

    @SerializedName("uid")
    val uid: Long? = 0,

    @SerializedName("points")
    var points: Long? = 0,

    @SerializedName("money")
    var money: BigDecimal? = null,

    @SerializedName("is_active")
    var isActive: Boolean? = false,
) : SyncEntity()
