/*
 * Holds crash-reporting settings, mapping JSON keys to fields through @SerializedName, and exposes
 * the sampling values and the reporting switch through TimedActivatable.
 */
package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

/**
 * Only the three sampling values and reportPB are read outside the class, through the
 * TimedActivatable overrides. directReport, the DropBox, stop-service, native-crash and ANR flags,
 * and filter have no reader in this class.
 */
data class CrashConfig(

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
    private var reportPB: Boolean = false,

    /** 是否直接上报 */
    @SerializedName("directReport")
    private var directReport: Boolean = false,

    /** 是否包含 DropBox 标签 */
    @SerializedName("includeDropBoxSystemTags")
    private var includeDropBoxSystemTags: Boolean = false,

    /** 崩溃时是否停止服务 */
    @SerializedName("stopServicesOnCrash")
    private var stopServicesOnCrash: Boolean = false,

    /** 是否启用native 异常拦截 */
    @SerializedName("monitorNativeCrash")
    private var monitorNativeCrash: Boolean = true,

    /** 是否检测 ANR */
    @SerializedName("monitorAnr")
    private var monitorAnr: Boolean = true,

    /** 过滤列表 */
    @SerializedName("filter")
    private val filter: List<String>? = listOf("com.apm.application", "com.apm"),

    ) : TimedActivatable {

    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    /**
     * reportPB defaults to false here, so a config built from defaults is inactive until the key
     * is set to true.
     */
    override fun isActive(): Boolean = reportPB
}
