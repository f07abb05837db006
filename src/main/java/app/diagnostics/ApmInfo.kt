/*
 * Open base record with Gson keys holding a fixed task name, a timestamp defaulting to the current
 * millisecond time, and a changeable process.
 */
package app.diagnostics

import com.google.gson.annotations.SerializedName

open class ApmInfo(taskName: String = "unknownTask", recordTime: Long = System.currentTimeMillis(), process: String? = "") {

    @SerializedName("taskName")
    val taskName: String = taskName

    @SerializedName("recordTime")
    var recordTime: Long = recordTime

    @SerializedName("process")
    var process: String? = process
}
