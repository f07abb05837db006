/*
 * Holds the free-trial settings that Gson maps from duration and enabled, which default to 14 and
 * true.
 */
package address.model

import com.google.gson.annotations.SerializedName

data class FreeTrialConfig(
    @SerializedName("duration")
    private var duration: Int? = 14,
    @SerializedName("enabled")
    private var enabled: Boolean? = true
) {
    fun getDuration() = duration

    fun getEnabled() = enabled
}
