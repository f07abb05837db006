/*
 * Holds the file-monitoring settings that Gson reads from JSON, with each field bound to the key
 * in its SerializedName, and passes the sampling rates, report cap and on/off flag out through
 * TimedActivatable. Every parameter has a default, so a key missing from the JSON keeps its
 * default value.
 */
package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

/**
 * The JSON key "reportSampleRate" fills reportTimeSampleRate. repeatInterval defaults to 12 * 60 *
 * 60 * 1000 = 43,200,000, which is the 12 hours in its note read as milliseconds. minFileSize
 * defaults to 512 * 100 = 51,200.
 */
data class FileConfig constructor(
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
    private var reportPB: Boolean = false,
    @SerializedName("minFileSize")
    val minFileSize: Long = 512 * 100,
    @SerializedName("androidDataDirs")
    val androidDataDirs: List<String>? = null,
    @SerializedName("dataDataDirs")
    val dataDataDirs: List<String>? = listOf("shared_prefs", "cache/apm/", "files"),
    @SerializedName("fileSdDirs")
    val fileSdDirs: List<String>? = null,
    @SerializedName("checkDataBase")
    val checkDataBase: Boolean = false,
    @SerializedName("fileDepth")
    val fileDepth: Long = 3
) : TimedActivatable {
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    /**
     * The active flag comes from the "reportPB" key and is false by default here.
     */
    override fun isActive(): Boolean = reportPB
}
