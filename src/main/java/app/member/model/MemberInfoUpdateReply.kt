package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

/**
 * The members as the server saved them, with their server ids, and the member version after the
 * update.
 */
data class MemberInfoUpdateReply(
	@SerializedName("members")
	val members: List<MemberAccountInfo>? = null,

	@SerializedName("member_version")
	val version: Long = 0,
) : BaseResponse2()
