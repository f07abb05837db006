package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

/**
 * Thread report settings read by Gson. The time sample rate is read from the JSON key
 * reportSampleRate.
 */
data class ThreadConfig(
        @SerializedName("reportSampleRate")
        private val reportTimeSampleRate: Long = 1000,
        @SerializedName("reportDeviceSampleRate")
        private val reportDeviceSampleRate: Long = 1000,
        @SerializedName("reportMaxTimes")
        private val reportMaxTimes: Long = 100,
        @SerializedName("optimizeStackSize")
        val optimizeStackSize: Long = -512 * 1024,
        @SerializedName("reportPB")
        private var isActive: Boolean = true
) : TimedActivatable {
    /**
     * Each getter only returns its constructor value. Because the fields are private,
     * TimedActivatable is the only way to read them.
     */
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    /**
     * PBConverter returns no bytes when this is false.
     */
    override fun isActive(): Boolean = isActive

    /**
     * The override replaces the generated data-class toString. It prints isActive under its JSON
     * key reportPB.
     */
    override fun toString(): String {
        // The label printed for reportTimeSampleRate differs from its JSON key "reportSampleRate".
        return "ThreadConfig(reportTimeSampleRate=" + reportTimeSampleRate + ", reportDeviceSampleRate=" + reportDeviceSampleRate +
                ", reportMaxTimes=" + reportMaxTimes + ", optimizeStackSize=" + optimizeStackSize +
                ", reportPB=" + isActive + ")"
    }
}
