/*
 * Gson-serialized ANR record with task name "anr"; time, content and process id can only be set
 * inside the class and default to zero or null.
 */
package app.anr

import com.google.gson.annotations.SerializedName
import app.diagnostics.ApmInfo

class AnrEvent : ApmInfo(taskName = "anr") {

    /**
     * The timestamp when anr occurred.
     */
    @SerializedName("time")
    var time: Long = 0L
        private set

    @SerializedName("content")
    var content: String? = null
        private set

    @SerializedName("processId") //Avoid obfuscating this identifier.
    var processId: Long = 0L
        private set

    companion object

}
