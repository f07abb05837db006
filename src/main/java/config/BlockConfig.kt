package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

data class BlockConfig(

    /** 采样时间频率 */
    @SerializedName("reportSampleRate")
    private val reportTimeSampleRate: Long = 1000L,

    /** 采样设备频率 */
    @SerializedName("reportDeviceSampleRate")
    private val reportDeviceSampleRate: Long = 1000L,

    /** 最大采样次数 */
    @SerializedName("reportMaxTimes")
    private val reportMaxTimes: Long = 100L,

    /** 是否主动上报 */
    @SerializedName("reportPB")
    private var reportPB: Boolean = true,

    /** 间隔多少ms发一次消息 */
    @SerializedName("repeatInterval")
    val repeatInterval: Long = 200L,

    /** 狗叫超时的时间 */
    @SerializedName("watchDogDelay")
    private val watchDogDelay: Long = 400L,

    ) : TimedActivatable {

    /**
     * Sample rates and the count are reported through the sampling getters.
     */
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    /**
     * repeatInterval and watchDogDelay are not exposed through the sampling interface.
     */
    override fun isActive(): Boolean = reportPB
}
