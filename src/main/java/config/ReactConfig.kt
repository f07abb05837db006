/*
 * Holds the React monitoring settings from Gson and passes the sampling rates, report cap and
 * active flag out through TimedActivatable.
 */
package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

/**
 * repeatInterval defaults to 2 * 1000 = 2,000 and fpsInterval to 5 * 1000 = 5,000. The
 * "watchDogDelay" key sets watchDogDelay, which defaults to 800 and is described in its note as an
 * 800 ms watchdog callback interval.
 */
data class ReactConfig constructor(
    @SerializedName("reportSampleRate")
    private val reportTimeSampleRate: Long = 1000,
    @SerializedName("reportDeviceSampleRate")
    private val reportDeviceSampleRate: Long = 1000,
    @SerializedName("reportMaxTimes")
    private val reportMaxTimes: Long = 100,
    @SerializedName("repeatInterval")
    val repeatInterval: Long = 2 * 1000,
    @SerializedName("reportPB")
    private var reportPB: Boolean = true,
    @SerializedName("fpsInterval")
    private val fpsInterval: Long = 5 * 1000,
    @SerializedName("watchDogDelay")//看门狗回调间隔800ms
    private val watchDogDelay: Long = 800
) : TimedActivatable {
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    override fun isActive(): Boolean = reportPB
}
