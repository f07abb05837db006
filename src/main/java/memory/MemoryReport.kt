package memory

import app.diagnostics.ApmInfo
import com.google.gson.annotations.SerializedName

/**
 * A memory sample: a whole amount (bytes) and/or a fractional one; only the ones set are sent.
 */
class MemoryReport(
        @SerializedName("longValue")
        val longValue: Long? = null,
        @SerializedName("doubleValue")
        val doubleValue: Double? = null
) : ApmInfo("memory")
