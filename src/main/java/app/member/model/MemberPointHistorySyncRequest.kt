/*
 * Request naming one member and a nullable list of point history IDs.
 */
package app.member.model

import com.google.gson.annotations.SerializedName

data class MemberPointHistorySyncRequest(
	@SerializedName("member_id")
	val memberId: Long = 0,

	@SerializedName("point_history_ids")
	val historyIds: List<Long>? = null,
)
