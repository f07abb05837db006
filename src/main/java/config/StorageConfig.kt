/*
 * Holds the storage-monitoring settings from Gson and passes the sampling rates, report cap and
 * active flag out through TimedActivatable.
 */
package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

/**
 * The JSON key "calcTopN" fills collectTopN, which defaults to 5 largest files or folders per its
 * note. fileDepth is nullable and stays null unless the JSON supplies it, unlike FileConfig's
 * default of 3. repeatInterval again defaults to 43,200,000, or 12 hours in ms.
 */
data class StorageConfig constructor(
    @SerializedName("reportSampleRate")
    private val reportTimeSampleRate: Long = 1000,
    @SerializedName("reportDeviceSampleRate")
    private val reportDeviceSampleRate: Long = 1000,
    @SerializedName("reportMaxTimes")
    private val reportMaxTimes: Long = 100,
    @SerializedName("taskDelayTime")
    val taskDelayTime: Long = 10000,
    @SerializedName("repeatInterval")
    val repeatInterval: Long = 12 * 60 * 60 * 1000,//监控间隔12小时
    @SerializedName("reportPB")
    private var reportPB: Boolean = true,
    @SerializedName("lowStorageSpaceMB")
    val lowStorageSpaceMB: Long = 300,
    @SerializedName("calcTopN")
    val collectTopN: Long = 5,  //计算最大的文件文件夹 topN
    @SerializedName("fileDepth")//计算文件大小的深度
    val fileDepth: Long? = null
) : TimedActivatable {

    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    override fun isActive(): Boolean = reportPB
}
