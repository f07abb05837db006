package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

/**
 * The members asked for, each with its current point total.
 */
data class MemberPointGetByIdReply(
	@SerializedName("members")
	val members: List<MemberAccountInfo>? = null,
) : BaseResponse2()
