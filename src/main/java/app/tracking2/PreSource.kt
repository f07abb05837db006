/*
 * Gson-serialized record whose private properties are written under snake_case keys, for example
 * lastClickEventId as lc_id; only data can be reassigned after construction.
 */
package app.tracking2

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, and lastClickEventId alone cannot be null.
 */
data class PreSource(
    @SerializedName("lc_id")
    private val lastClickEventId: String,
    @SerializedName("page_type")
    private val pageType: String?,
    @SerializedName("page_section")
    private val pageSection: String?,
    @SerializedName("target_type")
    private val targetType: String?,
    @SerializedName("position_id")
    private val positionId: String?,
    @SerializedName("tracker_id")
    private val trackerId: Long?,
    @SerializedName("target_type_ext")
    private val targetTypeExt: String?,
    @SerializedName("data")
    var data: Map<String, Any>?
)
