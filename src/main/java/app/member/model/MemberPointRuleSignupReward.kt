/*
 * Holds the sign-up point reward rule as a sync entity.
 */
package app.member.model

import app.base.SyncEntity
import com.google.gson.annotations.SerializedName

/**
 * With all defaults, a payload lacking is_active leaves the reward inactive with 0 points.
 */
data class MemberPointRuleSignupReward(
    @SerializedName("chain_id")
    val chainId: Long? = 0,

    @SerializedName("shop_id")
    val shopId: Long? = 0,

    @SerializedName("uid")
    val uid: Long? = 0,

    @SerializedName("points")
    var points: Long? = 0,

    @SerializedName("is_active")
    var isActive: Boolean? = false,

    ) : SyncEntity()
