package app.member.model

import com.google.gson.annotations.SerializedName

/**
 * The point rates a shop can choose from in the point settings, sent in the client config.
 */
data class MemberPresetData(
    @SerializedName("pay_reward_rates")
    var payRewardRates: List<MemberPointPayRewardRate>? = null,

    @SerializedName("redeem_for_money_rates")
    var redeemForMoneyRates: List<MemberPointRedeemForMoneyRate>? = null
)
