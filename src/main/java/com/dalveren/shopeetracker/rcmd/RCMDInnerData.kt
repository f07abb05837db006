/*
 * Position and id of one viewed object, null when absent from event data.
 */
package com.dalveren.shopeetracker.rcmd

import com.google.gson.annotations.SerializedName

data class RCMDInnerData(
    // 位置
    @SerializedName("location")
    val location: Long? = null,

    // unique id
    @SerializedName("unique_id")
    val uniqueID: String? = null
)
