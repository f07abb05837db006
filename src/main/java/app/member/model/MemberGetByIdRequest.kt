package app.member.model

import com.google.gson.annotations.SerializedName

/**
 * Asks the server for one member by its server id.
 */
data class MemberGetByIdRequest(
	@SerializedName("member_id")
	val memberId: Long,
)
