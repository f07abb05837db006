package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

/**
 * The member asked for, or null when the server has none with that id.
 */
data class MemberGetByIdReply(
	@SerializedName("member")
	val member: MemberAccountInfo? = null,
) : BaseResponse2()
