package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

/**
 * Members changed since the version asked for, the version they bring the list to, and whether
 * more remain to be fetched.
 */
data class MemberListGetReply(
	@SerializedName("members")
	val members: List<MemberAccountInfo>? = null,

	@SerializedName("member_version")
	val version: Long = 0,

	@SerializedName("has_more")
	val hasMore: Boolean = false,
) : BaseResponse2()
