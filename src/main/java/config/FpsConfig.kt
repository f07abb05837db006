/*
 * Holds the frame-rate and lag settings parsed by Gson and passes the sampling rates, report cap
 * and on/off state out through TimedActivatable.
 */
package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

/**
 * At 60 fps a frame lasts about 1000 / 60 ≈ 16.7 ms, so the 13 ms default for lowFpsFrameMs sits
 * below one frame time. repeatInterval defaults to 5 * 1000 = 5,000.
 */
data class FpsConfig(
    @SerializedName("lagMonitorEnable")
    private val lagMonitorEnable: Boolean = false,
    @SerializedName("reportSampleRate")
    private val reportTimeSampleRate: Long = 1000,//上报帧率的采样率
    @SerializedName("reportDeviceSampleRate")
    private val reportDeviceSampleRate: Long = 1000,//上报设备信息的采样率
    @SerializedName("reportMaxTimes")
    private val reportMaxTimes: Long = 100,//最大上报次数
    @SerializedName("repeatInterval")
    val repeatInterval: Long = 5 * 1000,
    @SerializedName("reportPB")
    private var reportPB: Boolean = true,
    @SerializedName("lowFpsCount")
    private var lowFpsCount: Long = 20L,//卡顿计数阈值
    @SerializedName("lowFpsFrameMs")
    private var lowFpsFrameMs: Long = 13L,//60帧间隔是16ms
    @SerializedName("nativeLagMinTime")
    private var nativeLagMinTime: Long = 400,//native 两次消息间最小间隔
    @SerializedName("animationInterval")
    private var animationInterval: Long = 800,
    @SerializedName("dropFrameThreshold")
    private var dropFrameThreshold: Long = 8//掉帧阈值
) : TimedActivatable {
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    /**
     * Unlike FileConfig, reporting is on unless the JSON sets "reportPB" to false.
     */
    override fun isActive(): Boolean = reportPB
}
