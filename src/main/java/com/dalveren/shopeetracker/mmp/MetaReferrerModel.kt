package com.dalveren.shopeetracker.mmp

import com.google.gson.annotations.SerializedName

/**
 * Holds one row from the Meta install-referrer provider; the SerializedName values keep the JSON
 * keys the same as the provider's column names.
 */
data class MetaReferrerModel(
    @SerializedName("is_ct")  val isCT : Int,
    @SerializedName("actual_timestamp") val timeStamp : Long,
    @SerializedName("install_referrer") val referrer : String,
)
