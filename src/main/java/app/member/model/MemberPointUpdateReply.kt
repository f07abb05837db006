package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

/**
 * The member with its new point total and the member point version after the change.
 */
data class MemberPointUpdateReply(
	@SerializedName("member")
	val member: MemberAccountInfo? = null,

	@SerializedName("member_point_version")
	val version: Long = 0,
) : BaseResponse2()
