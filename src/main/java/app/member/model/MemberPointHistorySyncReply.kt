/*
 * Reply wrapping a nullable list of full point history records.
 */
package app.member.model

import app.base.BaseResponse2
import com.google.gson.annotations.SerializedName

data class MemberPointHistorySyncReply(
	@SerializedName("point_histories")
	val histories: List<MemberPointHistory>? = null,
) : BaseResponse2()
