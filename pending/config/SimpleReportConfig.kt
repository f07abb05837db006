package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

class SimpleReportConfig(
        @SerializedName("reportTimeSampleRate")
        override val startMillis: Long = 1000,
        @SerializedName("reportDeviceSampleRate")
        override val endMillis: Long = 1000,
        @SerializedName("reportMaxTimes")
        override val elapsedMillis: Long = 100,
        @SerializedName("reportPB")
        override var isActive: Boolean = true
) : TimedActivatable
