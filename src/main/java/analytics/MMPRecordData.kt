/*
 * Records timing and retry details as a NetworkStats entry that Gson serializes with snake_case
 * keys.
 */
package analytics

import com.google.gson.annotations.SerializedName

data class MMPRecordData(
    @SerializedName("is_foreground") val isForeground: Boolean,
    @SerializedName("cost_time") val costTime: Long,
    @SerializedName("retry_info") val retryInfo: String,
    @SerializedName("sub_type") val subType: Int,
    @SerializedName("has_AF_Props") val hasAFProps: Boolean = false
) : NetworkStats() {

    override fun getErrorCode(): Int {
        // Fixed code, the same one ExceptionData returns.
        return 11
    }
}
