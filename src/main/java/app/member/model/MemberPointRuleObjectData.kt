package app.member.model

import app.base.SyncEntity
import com.google.gson.annotations.SerializedName

/**
 * One per-object point rule. Missing object fields fall back to type 0, an empty cid and active.
 */
data class MemberPointRuleObjectData(
    @SerializedName("rule_type")
    var ruleType: Int = 0,

    @SerializedName("object_type")
    var objectType: Int? = 0,

    @SerializedName("object_cid")
    var objectCid: String? = "",

    @SerializedName("is_active")
    var isActive: Boolean? = true
) : SyncEntity() {
    /**
     * Points, use count and description of the rule; a device's offline edit of a positive
     * amount or count, or a non-empty description, overrides the pushed rule's value.
     */
    @SerializedName("amount")
    var amount: Long = 0

    @SerializedName("count")
    var count: Int? = null

    @SerializedName("description")
    var description: String? = null
}
