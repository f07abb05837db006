package app.member.model

import com.google.gson.annotations.SerializedName

/**
 * Sets a member's point total by hand; the note says why.
 */
data class MemberPointUpdateRequest(
	@SerializedName("member")
	val member: MemberAccountInfo,

	@SerializedName("note")
	val note: String,
)
