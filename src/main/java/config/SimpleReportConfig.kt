/*
 * Holds report sampling settings read by Gson from the annotated JSON keys and exposes them
 * through TimedActivatable. The constructor defaults are 1000 for both sample rates, 100 maximum
 * reports, and reporting enabled under the key reportPB.
 */
package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

class SimpleReportConfig(
        @SerializedName("reportTimeSampleRate")
        private val reportTimeSampleRate: Long = 1000,
        @SerializedName("reportDeviceSampleRate")
        private val reportDeviceSampleRate: Long = 1000,
        @SerializedName("reportMaxTimes")
        private val reportMaxTimes: Long = 100,
        @SerializedName("reportPB")
        private var isActive: Boolean = true
) : TimedActivatable {
    /**
     * PBConverter's HTTP builder sends this rate only when the device rate is 1000 or more.
     */
    override fun getTimeSampleRate(): Long = reportTimeSampleRate

    override fun getDeviceSampleRate(): Long = reportDeviceSampleRate

    override fun getMaxReportTimes(): Long = reportMaxTimes

    override fun isActive(): Boolean = isActive
}
