/*
 * Gson-mapped install-referrer record whose properties bind to snake_case JSON keys through
 * @SerializedName.
 */
package com.dalveren.shopeetracker.mmp

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key absent from the parsed JSON leaves that
 * property null.
 */
data class VivoReferrerModel(
    @SerializedName("pkg")
    val pkg: String? = null,

    @SerializedName("source_type")
    val sourceType: String? = null,

    @SerializedName("preload_id")
    val preloadId: String? = null,

    @SerializedName("install_referrer")
    val installReferrer: String? = null,

    @SerializedName("click_time")
    val clickTime: Int? = null,

    @SerializedName("down_time")
    val downTime: Int? = null,

    @SerializedName("finish_time")
    val finishTime: Int? = null,

    @SerializedName("install_version")
    val installVersion: String? = null,

    @SerializedName("code")
    val code: Int? = null
)
