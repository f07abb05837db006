/*
 * Holds the app-startup settings from Gson and passes the sampling rates, report cap and active
 * flag out through TimedActivatable.
 */
package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

/**
 * launcherStartThreshold defaults to 10 * 1000 = 10,000. The sampling key here is
 * "reportTimeSampleRate", which matches OkHttpConfig rather than FileConfig.
 */
data class StartupConfig constructor(
    @SerializedName("reportTimeSampleRate")
    private val reportTimeSampleRate: Long = 1000,
    @SerializedName("reportDeviceSampleRate")
    private val reportDeviceSampleRate: Long = 1000,
    @SerializedName("reportMaxTimes")
    private val reportMaxTimes: Long = 100,
    @SerializedName("reportPB")
    private var reportPB: Boolean = true,
    @SerializedName("launcherStartThreshold")
    val launcherStartThreshold: Long = 10 * 1000
) : TimedActivatable {

    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    override fun isActive(): Boolean = reportPB
}
