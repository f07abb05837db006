/*
 * Mutable timing and page record for one activity, filled by the lifecycle monitor and read by the
 * cycle reporter.
 */
package com.renbelia.android.core.job.activity.monitor

class PageCycle(
    //Activity onCreate的时间
    var startTime: Long = 0,
    //Activity第一次onResume的时间
    var createTime: Long = 0,
    val resumeTime: Long = 0,
    val pauseTime: Long = 0,
    var drawEndTime: Long = 0,
    var detectionEndType: DetectEndType = DetectEndType.DETECT_FAILED,
    //是否尚未在onResume中记录页面信息
    var isTracking: Boolean = true,
    var isReported: Boolean = true,// 避免onPause中多次上报，只取第一次的数值

    var fromPage: String = "",
    var toPage: String = "",
    var uiStack: String = ""
)
