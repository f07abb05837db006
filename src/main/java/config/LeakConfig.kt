/*
 * Holds the leak-detection settings parsed by Gson and hands the sampling rates, report cap and
 * active flag to TimedActivatable callers.
 */
package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

/**
 * The report cap defaults to 3, far below the 100 or 1000 used by the sibling configs. The JSON
 * key "reportSampleRate" fills reportTimeSampleRate.
 */
data class LeakConfig constructor(
    @SerializedName("reportSampleRate")
    private val reportTimeSampleRate: Long = 1000,
    @SerializedName("reportDeviceSampleRate")
    private val reportDeviceSampleRate: Long = 1000,
    @SerializedName("reportMaxTimes")
    private val reportMaxTimes: Long = 3,
    @SerializedName("reportPB")
    private var reportPB: Boolean = false,
    @SerializedName("loopMaxCount")
    val loopMaxCount: Long = 10,
    @SerializedName("enableStandardDump")
    val enableStandardDump: Boolean = false
) : TimedActivatable {
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    override fun isActive(): Boolean = reportPB
}
