package com.dalveren.datapoint.model.detail

import com.google.gson.annotations.SerializedName

/**
 * Both lists are untyped and default to null, so Gson omits them unless they are set.
 */
data class Comms(
    @SerializedName("sms_info")
    var smsInfo: MutableList<Any?>? = null,
    @SerializedName("call_logs_info")
    var callLogsInfo: MutableList<Any?>? = null
)
