// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.model

import com.google.gson.annotations.SerializedName

/**
 * The common fields of a tracked event: where it happened, what was done and its data.
 */
open class InfoV3(
    @SerializedName("page_type") val pageType: String?,
    @SerializedName("page_section") val pageSection: String?,
    @SerializedName("target_type") val targetType: String?,
    @SerializedName("operation") val operation: String?,
    @SerializedName("usage_id") val usageId: Int,
    @SerializedName("data") val data: Any?
)
