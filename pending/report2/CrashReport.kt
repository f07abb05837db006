/*
 * Builds a crash report by copying a CrashInfo from the task context into a nested detail object,
 * which becomes the report's data payload. Call fillReport before fillCrashInfo, because
 * fillCrashInfo replaces userId and eventTimestamp with the crash's own values. toJsonString then
 * serializes the whole report.
 */
package report2

import app.json.toJson
import app.task2.TaskContext
import com.google.gson.annotations.SerializedName
import crash.CrashInfo

class CrashReport(reportInfo: TaskContext) : BaseReport(reportInfo) {
    /**
     * Transient, so the detail is written only through data and not as a second top-level field.
     */
    @Transient
    private var crashDetail: CrashDetail = CrashDetail()

    fun fillCrashInfo() {
        // If the context data is not a CrashInfo, nothing changes and data keeps whatever value it
        // already had.
        if (info.data is CrashInfo) {
            val crashInfo = info.data as CrashInfo
            crashDetail.crashId = crashInfo.crashId
            crashDetail.crashType = crashInfo.crashType
            crashDetail.stackTraceHash = crashInfo.stackTraceHash
            crashDetail.stackTraceName = crashInfo.stackTraceName
            crashDetail.stackTraceMessage = crashInfo.stackTraceMessage
            crashDetail.javaStackTrace = crashInfo.javaStackTrace
            crashDetail.nativeStackTrace = crashInfo.nativeStackTrace
            crashDetail.envTraceAll = crashInfo.envTraceAll
            // A null process name is stored as an empty string, so this JSON field is never null.
            crashDetail.processName = crashInfo.processName ?: ""
            crashDetail.threadName = crashInfo.threadName
            crashDetail.logcat = crashInfo.logcat
            crashDetail.lastActivity = crashInfo.lastActivity
            crashDetail.appInForeground = crashInfo.appInForeground
            userId = crashInfo.userId
            eventTimestamp = crashInfo.crashTimestamp
            data = crashDetail
        }
    }

    fun toJsonString(): String {
        return this.toJson()
    }

    /**
     * tracingId is not set by fillCrashInfo, so it serializes as an empty string.
     */
    inner class CrashDetail {
        @SerializedName("tracing_id")
        var tracingId: String = ""

        @SerializedName("crash_id")
        var crashId: String = ""

        @SerializedName("crash_type")
        var crashType: String = ""

        @SerializedName("stack_trace_hash")
        var stackTraceHash: String = ""

        @SerializedName("stack_trace_name")
        var stackTraceName: String = ""

        @SerializedName("stack_trace_message")
        var stackTraceMessage: String = ""

        @SerializedName("java_stack_trace")
        var javaStackTrace: String = ""

        @SerializedName("native_stack_trace")
        var nativeStackTrace: String = ""

        @SerializedName("env_trace_all")
        var envTraceAll: String = ""

        @SerializedName("process_name")
        var processName: String = ""

        @SerializedName("thread_name")
        var threadName: String = ""

        @SerializedName("app_in_foreground")
        var appInForeground = false

        @SerializedName("logcat")
        var logcat: String = ""

        @SerializedName("last_activity")
        var lastActivity: String = ""
    }
}
