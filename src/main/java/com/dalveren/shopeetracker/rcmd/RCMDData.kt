package com.dalveren.shopeetracker.rcmd

/**
 * One cached record per event, or per viewed object for impressions.
 */
data class RCMDData(
    // 行为类型
    val behaviourType: String,

    // 页面类型
    val pageType: String?,

    // 页面块
    val pageSection: String?,

    // 数据类型
    val dataType: String?,

    // 行为发生时间
    val timeStamp: Long,

    // 位置
    val location: Long,

    // unique id
    val uniqueId: String?
)
