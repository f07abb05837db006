/*
 * Request body sending a nullable list of string ids under the ids key.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName

data class RetryHostKitchenPrintRequest(
    @SerializedName("ids") val ids: List<String>?
)
