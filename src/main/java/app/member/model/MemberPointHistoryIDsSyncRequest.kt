/*
 * Requests one member's point history, bounded by max client time, server ID and count, with an
 * optional time filter.
 */
package app.member.model

import com.google.gson.annotations.SerializedName

data class MemberPointHistoryIDsSyncRequest(
	@SerializedName("member_id")
	val memberId: Long = 0,

	@SerializedName("max_client_time")
	val maxClientTime: Long = 0,

	@SerializedName("max_server_id")
	val maxServerId: Long = 0,

	@SerializedName("max_count")
	val maxCount: Int = 0,

	@SerializedName("filter")
	val filter: MemberPointHistoryFilter? = null
)
