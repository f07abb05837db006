/*
 * Holds the sampling and enabled settings that Gson maps from JSON, which default to 10 and off.
 */
package address.model

import com.google.gson.annotations.SerializedName

data class HamsterConfig(
    @SerializedName("sampling")
    private var sampling: Long? = 10,
    @SerializedName("enabled")
    private var enabled: Boolean? = false
) {

    fun getSampling() = sampling

    fun getEnabled() = enabled
}
