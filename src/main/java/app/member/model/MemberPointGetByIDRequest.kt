/*
 * Gson request body selecting members by numeric IDs, string CIDs, or both.
 */
package app.member.model

import com.google.gson.annotations.SerializedName

data class MemberPointGetByIDRequest(
	@SerializedName("member_ids")
	val idList: List<Long>? = null,

	@SerializedName("member_cids")
	val cidList: List<String>? = null,
)
