package config

import com.google.gson.annotations.SerializedName
import timing.TimedActivatable

data class ThreadConfig(
        @SerializedName("reportSampleRate")
        override val startMillis: Long = 1000,
        @SerializedName("reportDeviceSampleRate")
        override val endMillis: Long = 1000,
        @SerializedName("reportMaxTimes")
        override val elapsedMillis: Long = 100,
        @SerializedName("optimizeStackSize")
        val optimizeStackSize: Long = -512 * 1024,
        @SerializedName("reportPB")
        override var isActive: Boolean = true
) : TimedActivatable {

    override fun toString(): String {
        // The label printed for startMillis differs from its JSON key "reportSampleRate".
        return "ThreadConfig(reportTimeSampleRate=" + startMillis + ", reportDeviceSampleRate=" + endMillis +
                ", reportMaxTimes=" + elapsedMillis + ", optimizeStackSize=" + optimizeStackSize +
                ", reportPB=" + isActive + ")"
    }
}
