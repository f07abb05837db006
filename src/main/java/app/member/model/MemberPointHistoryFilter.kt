/*
 * Filter for a start and end time range, both 0 unless set.
 */
package app.member.model

import com.google.gson.annotations.SerializedName

data class MemberPointHistoryFilter(
	@SerializedName("start_time")
	val startTime: Long = 0,

	@SerializedName("end_time")
	val endTime: Long = 0,
)
