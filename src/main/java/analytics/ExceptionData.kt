/*
 * Describes a captured exception as a NetworkStats record whose fields Gson writes under
 * snake_case keys.
 */
package analytics

import com.google.gson.annotations.SerializedName

data class ExceptionData(
    @SerializedName("is_foreground") val isForeground: Boolean,
    @SerializedName("identifier") val identifier: String,
    @SerializedName("stack_trace") val stackTrace: String,
    @SerializedName("sub_type") val subType: Int,
    @SerializedName("data") val data: String?
) : NetworkStats() {

    override fun getErrorCode(): Int {
        // Fixed code, the same one MMPRecordData returns.
        return 11
    }
}
