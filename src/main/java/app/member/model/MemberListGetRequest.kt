package app.member.model

import com.google.gson.annotations.SerializedName

/**
 * Asks for the members changed since the member version already held; 0 asks for all.
 */
data class MemberListGetRequest(
	@SerializedName("member_version")
	val memberVersion: Long = 0,
)
