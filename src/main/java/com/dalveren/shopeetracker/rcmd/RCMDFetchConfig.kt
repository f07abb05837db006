/*
 * Holds one query's parameters, mapped by Gson from snake_case keys; fetchData passes each to
 * CacheManager.queryRCMD, which applies them to rows.
 */
package com.dalveren.shopeetracker.rcmd

import com.google.gson.annotations.SerializedName

data class RCMDFetchConfig(
    // 行为类型
    @SerializedName("behaviour_type")
    val behaviourType: String = "",

    // 时间范围（秒）
    @SerializedName("duration_second")
    val durationSecond: Long = 0,

    // 上限
    @SerializedName("limit")
    val limit: Int = 10,

    // 页面标识
    @SerializedName("page_infos")
    val pageInfos: List<String> = emptyList()
)
