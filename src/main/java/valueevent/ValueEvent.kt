package valueevent

import app.diagnostics.ApmInfo
import com.google.gson.annotations.SerializedName

/**
 * One measured value reported under a task name.
 */
class ValueEvent(
        taskName: String = "value",
        @SerializedName("value")
        val value: Double = 0.0
) : ApmInfo(taskName)
