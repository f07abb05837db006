/*
 * Request body that serializes as a single free_trial flag, true by default.
 */
package address.model

import com.google.gson.annotations.SerializedName

data class FreeTrialConfigurationGetRequest(
    @SerializedName("free_trial")
    private val freeTrial: Boolean = true
)
