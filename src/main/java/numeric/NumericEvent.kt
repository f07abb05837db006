package numeric

import app.diagnostics.ApmInfo
import com.google.gson.annotations.SerializedName

/**
 * A numeric sample reported under a task name; each kind of value is optional and only the ones
 * set are sent.
 */
class NumericEvent(
        taskName: String = "numeric",
        @SerializedName("intValue")
        val intValue: Int? = null,
        @SerializedName("doubleValue")
        val doubleValue: Double? = null,
        @SerializedName("longValue")
        val longValue: Long? = null
) : ApmInfo(taskName)
