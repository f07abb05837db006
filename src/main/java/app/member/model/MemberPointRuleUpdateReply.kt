/*
 * Parses the server's reply to a point rule update: the resulting rule parts plus a member data
 * version.
 */
package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

/**
 * version falls back to 0 when member_data_version is absent, and each rule part stays null if the
 * reply omits it.
 */
data class MemberPointRuleUpdateReply(
    @SerializedName("member_data_version") val version: Long = 0L,
    @SerializedName("pay_reward") val payReward: MemberPointRulePayReward? = null,
    @SerializedName("redeem_for_money") val redeemForMoney: MemberPointRuleRedeemForMoney? = null,
    @SerializedName("signup_reward") val signupReward: MemberPointRuleSignupReward? = null,
    @SerializedName("object_rules") var objectRules: List<MemberPointRuleObjectData>? = null
) : BaseResponse2()
