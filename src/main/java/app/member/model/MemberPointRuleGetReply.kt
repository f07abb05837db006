/*
 * Carries fetched member point rules, mapped by Gson from the snake_case keys below.
 */
package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

/**
 * Each rule section is nullable and version defaults to 0, so readers must handle absent groups.
 */
data class MemberPointRuleGetReply(
    @SerializedName("member_data_version")
    val version: Long = 0,
    @SerializedName("pay_reward")
    var payReward: MemberPointRulePayReward? = null,
    @SerializedName("redeem_for_money")
    var redeemForMoney: MemberPointRuleRedeemForMoney? = null,
    @SerializedName("signup_reward")
    var signupReward: MemberPointRuleSignupReward? = null,
    @SerializedName("object_rules")
    var objectRules: List<MemberPointRuleObjectData>? = null
) : BaseResponse2()
