/*
 * Bundles the point rule parts to send in an update, with the same JSON names as the reply but no
 * version.
 */
package app.member.model

import com.google.gson.annotations.SerializedName

/**
 * Gson omits null fields by default, so only the parts that were set appear in the sent JSON.
 */
data class MemberPointRuleUpdateRequest(
    @SerializedName("pay_reward") val payReward: MemberPointRulePayReward? = null,
    @SerializedName("redeem_for_money") val redeemForMoney: MemberPointRuleRedeemForMoney? = null,
    @SerializedName("signup_reward") val signupReward: MemberPointRuleSignupReward? = null,
    @SerializedName("object_rules") var objectRules: List<MemberPointRuleObjectData>? = null
)
