package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

data class ActivityConfig(

    /** 抽样时间频率 */
    @SerializedName("reportTimeSampleRate")
    private val reportTimeSampleRate: Long = 1000L,

    /** 抽样设备频率 */
    @SerializedName("reportDeviceSampleRate")
    private val reportDeviceSampleRate: Long = 1000L,

    /** 最大抽样次数 */
    @SerializedName("reportMaxTimes")
    private val reportMaxTimes: Long = 100L,

    /** 是否主动上报 */
    @SerializedName("reportPB")
    private var reportPB: Boolean = true,

    /** 启用截屏 */
    @SerializedName("screenShotEnable")
    private val screenShotEnable: Boolean = false,

    /** 截屏区分的阈值 */
    @SerializedName("screenShotThreshold")
    val screenShotThreshold: Double = 0.85,

    /** 启动截屏的间隔 */
    @SerializedName("screenShotInterval")
    var screenShotInterval: Long = 3000L,

    /** 截屏重试次数 */
    @SerializedName("screenShotRetryCount")
    var screenShotRetryCount: Long = 1L,

    ) : TimedActivatable {

    /**
     * The sampling interface is fed the sample rates and the report count.
     */
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    /**
     * The maximum sample count is returned as the most reports to send.
     */
    override fun getMaxReportTimes(): Long = reportMaxTimes

    /**
     * Reporting is on by default, unlike CrashConfig.
     */
    override fun isActive(): Boolean = reportPB

    /**
     * Screenshots are off unless the config turns them on.
     */
    fun isScreenShotEnable(): Boolean = screenShotEnable
}
