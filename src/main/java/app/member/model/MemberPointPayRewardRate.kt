/*
 * Reward rate pairing a money amount, null by default, with points defaulting to 0.
 */
package app.member.model

import app.base.SyncEntity
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class MemberPointPayRewardRate(
	@SerializedName("money")
	val money: BigDecimal? = null,

	@SerializedName("points")
	val points: Long? = 0
) : SyncEntity()
