/*
 * Gson-mapped account response with hardware devices, software license status, free-trial validity
 * and user profile, each nullable and defaulting to null.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class AccountDetails(@SerializedName("hardware") val hardware: DeviceGroup? = null,
                     @SerializedName("software") val software: LicenseStatus? = null,
                     @SerializedName("free_trial") val freeTrial:ProductValidity? = null,
                     @SerializedName("bd_info") val bdInfo:UserProfile? = null)
