package config

import timing.TimedActivatable

/**
 * Has no serialized-name annotations, so JSON keys must match the property names.
 */
data class CellingConfig(

    /** Threshold (default 0.85) */
    var cellingThreshold: Double = 0.85,

    /** 采样时间频率 */
    private val reportTimeSampleRate: Long = 1000L,

    /** 采样设备频率 */
    private val reportDeviceSampleRate: Long = 1000L,

    /** 最大采样次数 */
    private val reportMaxTimes: Long = 100L,

    /** 是否主动上报 */
    private val reportPB: Boolean = true,

) : TimedActivatable {

    /**
     * Maps to the sampling interface the same way as the other configs.
     */
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    override fun isActive(): Boolean = reportPB
}
