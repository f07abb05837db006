/*
 * Holds one ad image record whose fields are mapped from the listed JSON keys, with zero or
 * empty-string defaults in the constructor.
 */
package app.ad

import com.google.gson.annotations.SerializedName

data class OchaAdImageData(
    @SerializedName("id") val serverId: Long = 0,
    @SerializedName("ad_type") val adType: Int = 0,
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("priority") val priority: Int = 0,
    @SerializedName("valid_from") val validFrom: Long = 0,
    @SerializedName("valid_to") val validTo: Long = 0
)
