package app.member.model

import com.google.gson.annotations.SerializedName

/**
 * Members added or changed on this device, sent to the server.
 */
data class MemberInfoUpdateRequest(
	@SerializedName("members")
	val members: List<MemberAccountInfo>,
)
