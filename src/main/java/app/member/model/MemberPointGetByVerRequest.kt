/*
 * Request carrying a single member point version, which is 0 unless set.
 */
package app.member.model

import com.google.gson.annotations.SerializedName

data class MemberPointGetByVerRequest(
	@SerializedName("member_point_version")
	val version: Long = 0,
)
