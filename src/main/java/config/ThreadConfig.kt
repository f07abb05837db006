package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

data class ThreadConfig(
        @SerializedName("reportSampleRate")
        private val startMillis: Long = 1000,
        @SerializedName("reportDeviceSampleRate")
        private val endMillis: Long = 1000,
        @SerializedName("reportMaxTimes")
        private val elapsedMillis: Long = 100,
        @SerializedName("optimizeStackSize")
        val optimizeStackSize: Long = -512 * 1024,
        @SerializedName("reportPB")
        private var isActive: Boolean = true
) : TimedActivatable {
    override fun getStartMillis(): Long = startMillis

    override fun getEndMillis(): Long = endMillis

    override fun getElapsedMillis(): Long = elapsedMillis

    override fun isActive(): Boolean = isActive

    override fun toString(): String {
        // The label printed for startMillis differs from its JSON key "reportSampleRate".
        return "ThreadConfig(reportTimeSampleRate=" + startMillis + ", reportDeviceSampleRate=" + endMillis +
                ", reportMaxTimes=" + elapsedMillis + ", optimizeStackSize=" + optimizeStackSize +
                ", reportPB=" + isActive + ")"
    }
}
