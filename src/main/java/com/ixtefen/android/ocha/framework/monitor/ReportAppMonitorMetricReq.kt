/*
 * Holds one app-monitor metric report whose fields Gson serializes under snake_case keys; count
 * defaults to 1 and os to the device's API level.
 */
package com.ixtefen.android.ocha.framework.monitor

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Default os is "Android" plus the SDK level without a space, so API 33 gives "Android33".
 */
@Keep
data class ReportAppMonitorMetricReq (

        @SerializedName("count")
        val count: Long = 1L,

        @SerializedName("category")
        val category: String,

        @SerializedName("sub_category")
        val subCategory: String,

        @SerializedName("error_code")
        val errorCode: Int,

        @SerializedName("error_msg")
        val errorMsg: String,

        @SerializedName("os")
        val os: String = "Android${Build.VERSION.SDK_INT}"
)
