package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

class SimpleReportConfig(
        @SerializedName("reportTimeSampleRate")
        private val startMillis: Long = 1000,
        @SerializedName("reportDeviceSampleRate")
        private val endMillis: Long = 1000,
        @SerializedName("reportMaxTimes")
        private val elapsedMillis: Long = 100,
        @SerializedName("reportPB")
        private var isActive: Boolean = true
) : TimedActivatable {
    override fun getStartMillis(): Long = startMillis

    override fun getEndMillis(): Long = endMillis

    override fun getElapsedMillis(): Long = elapsedMillis

    override fun isActive(): Boolean = isActive
}
