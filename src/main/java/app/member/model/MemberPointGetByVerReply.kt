/*
 * Gson reply holding member account entries and a member point version that stays 0 when absent.
 */
package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

data class MemberPointGetByVerReply(
	@SerializedName("members")
	val members: List<MemberAccountInfo>? = null,

	@SerializedName("member_point_version")
	val version: Long = 0,
) : BaseResponse2()
