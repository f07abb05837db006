/*
 * Request body sending member_data_version, which is 0 unless the caller sets it.
 */
package app.member.model

import com.google.gson.annotations.SerializedName

data class MemberPointRuleGetRequest(
    @SerializedName("member_data_version")
    val version: Long = 0,
)
