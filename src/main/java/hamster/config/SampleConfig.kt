/*
 * Holds sampling settings mapped by Gson, each with a default, and serves the three report limits
 * through the TimeRange interface.
 */
package hamster.config

import com.google.gson.annotations.SerializedName
import timing.TimeRange

/**
 * The report limits are private, so they can be read only through the overrides below;
 * reportMaxTimes defaults to Long.MAX_VALUE.
 */
data class SampleConfig(
    @SerializedName("enable")
    val enable: Boolean = false,

    @SerializedName("sampleTaskName")
    val sampleTaskName: List<String>? = listOf("block"),

    @SerializedName("ration")
    val ration: Long = 30,

    @SerializedName("count")
    val count: Long = 3,

    @SerializedName("sampleTime")
    val sampleTime: Long = 3000,

    @SerializedName("nextInterval")
    val nextInterval: Long = 3000,

    @SerializedName("reportSampleRate")
    private val reportTimeSampleRate: Long = 1000,

    @SerializedName("reportDeviceSampleRate")
    private val reportDeviceSampleRate: Long = 1000,

    @SerializedName("reportMaxTimes")
    private val reportMaxTimes: Long = Long.MAX_VALUE
) : TimeRange {
    /**
     * Returns the field filled from the JSON key "reportSampleRate", whose name differs from the
     * property's.
     */
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes
}
