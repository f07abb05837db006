/*
 * Holds one frame-rate sample as an ApmInfo tagged "fps", with Gson keys pinned by @SerializedName
 * so a property can be renamed without changing the serialized form; for example, smoothRate is
 * written as "smRate". Value semantics are written by hand: toString lists every field, and equals
 * and hashCode cover the same eleven fields, so equal instances always hash alike.
 */
package app.apm

import app.diagnostics.ApmInfo
import com.google.gson.annotations.SerializedName

class FpsInfo(
        @SerializedName("avgFps")
        val avgFps: Int = 0,
        @SerializedName("minFps")
        val minFps: Int = 0,
        @SerializedName("maxFps")
        val maxFps: Int = 0,
        @SerializedName("fromOrCurrentPage")
        val fromOrCurrentPage: String? = null,
        @SerializedName("toPage")
        val toPage: String? = null,
        @SerializedName("state")
        val state: String? = null,
        @SerializedName("recordIntervalMs")
        val recordIntervalMs: Long? = 0,
        @SerializedName("dropRate")
        val dropRate: Double = 0.0,
        @SerializedName("smRate")
        val smoothRate: Double = 0.0,
        @SerializedName("uiStack")
        val uiStack: String? = null,
        @SerializedName("blockRange")
        val blockRange: String? = null
    ) : ApmInfo("fps") {
    override fun toString(): String {
        return "FpsInfo(avgFps=$avgFps, minFps=$minFps, maxFps=$maxFps, fromOrCurrentPage=$fromOrCurrentPage, toPage=$toPage, state=$state, recordIntervalMs=$recordIntervalMs, dropRate=$dropRate, smoothRate=$smoothRate, uiStack=$uiStack, blockRange=$blockRange)"
    }

    /**
     * The two doubles are compared with compareTo instead of ==, so NaN equals NaN and 0.0 differs
     * from -0.0; Double.hashCode draws the same distinctions, which keeps equals and hashCode
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FpsInfo) return false
        return avgFps == other.avgFps &&
                minFps == other.minFps &&
                maxFps == other.maxFps &&
                fromOrCurrentPage == other.fromOrCurrentPage &&
                toPage == other.toPage &&
                state == other.state &&
                recordIntervalMs == other.recordIntervalMs &&
                dropRate.compareTo(other.dropRate) == 0 &&
                smoothRate.compareTo(other.smoothRate) == 0 &&
                uiStack == other.uiStack &&
                blockRange == other.blockRange
    }

    override fun hashCode(): Int {
        // Each later field is folded in as result * 31 + field, with 0 for null. For example,
        // avgFps 60 and minFps 30 give 1890 before maxFps is added. Overflow simply wraps.
        var result = avgFps * 31 + minFps
        result = result * 31 + maxFps
        result = result * 31 + (fromOrCurrentPage?.hashCode() ?: 0)
        result = result * 31 + (toPage?.hashCode() ?: 0)
        result = result * 31 + (state?.hashCode() ?: 0)
        result = result * 31 + (recordIntervalMs?.hashCode() ?: 0)
        result = result * 31 + dropRate.hashCode()
        result = result * 31 + smoothRate.hashCode()
        result = result * 31 + (uiStack?.hashCode() ?: 0)
        result = result * 31 + (blockRange?.hashCode() ?: 0)
        return result
    }
}
