/*
 * Holds the OkHttp report settings from Gson and passes them out through TimedActivatable. Every
 * parameter has a default, so absent JSON keys keep their defaults.
 */
package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

/**
 * Here the sampling key is "reportTimeSampleRate", not the "reportSampleRate" used in FileConfig.
 */
data class OkHttpConfig constructor(
    @SerializedName("reportTimeSampleRate")
    private val reportTimeSampleRate: Long = 1000,
    @SerializedName("reportDeviceSampleRate")
    private val reportDeviceSampleRate: Long = 1000,
    @SerializedName("reportMaxTimes")
    private val reportMaxTimes: Long = 1000,
    @SerializedName("reportPB")
    private var reportPB: Boolean = true,
) : TimedActivatable {
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    override fun isActive(): Boolean = reportPB
}
