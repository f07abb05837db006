/*
 * Reply with point history records and a has_more flag that defaults to false. It also holds
 * nullable next max client time and server ID values that match the request's max fields.
 */
package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

data class MemberPointHistoryIDsSyncReply(
	@SerializedName("point_histories")
	val historyIds: List<MemberPointHistory>? = null,

	@SerializedName("has_more")
	val hasMore: Boolean = false,

	@SerializedName("next_max_client_time")
	val nextMaxClientTime: Long? = null,

	@SerializedName("next_max_server_id")
	val nextMaxServerId: Long? = null,
) : BaseResponse2()
