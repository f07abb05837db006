/*
 * Holds the common header fields of an outgoing report and serializes them with Gson under
 * snake_case keys. Subclasses call fillReport to copy values from the task context and the
 * AppGlobals tracker, then put their own payload into data. The context itself is marked
 * transient, so it never appears in the JSON.
 */
package report2

import android.os.Build
import app.core.AppGlobals
import app.task2.TaskContext
import com.google.gson.annotations.SerializedName

abstract class BaseReport(@Transient val info: TaskContext) {
    @SerializedName("app_name")
    private var appName = ""

    @SerializedName("app_version")
    private var appVersion = ""

    @SerializedName("app_build_id")
    private var appBuildId = ""

    @SerializedName("sdk_name")
    private var sdkName = "HamsterSDK"

    @SerializedName("sdk_version")
    private var sdkVersion = ""

    @SerializedName("session_id")
    private var sessionId = ""

    @SerializedName("user_id")
    var userId = ""

    @SerializedName("os_name")
    private var osName = "Android"

    @SerializedName("os_version")
    private var osVersion = ""

    @SerializedName("os_kernel_version")
    private var osKernelVersion = ""

    @SerializedName("device_id")
    private var deviceId = ""

    @SerializedName("device_name")
    private var deviceName = ""

    @SerializedName("event_timestamp")
    var eventTimestamp: Long = 0

    @SerializedName("tag")
    private var tag = ""

    @SerializedName("data")
    var data: Any? = null

    @SerializedName("vip_user")
    private var vipUser = false

    /**
     * Missing tracker values fall back to "Unknown", except appName, which falls back to an empty
     * string. A subclass that sets userId or eventTimestamp must do so after this call, or the
     * values are overwritten here.
     */
    open fun fillReport(tag: String) {
        eventTimestamp = info.data.timestamp
        val globals = AppGlobals
        appName = globals.tracker.appName ?: ""
        appVersion = globals.tracker.appVersion ?: "Unknown"
        appBuildId = globals.tracker.appBuildId ?: "Unknown"
        sdkVersion = globals.version
        sessionId = info.common.sessionId
        userId = globals.tracker.userId ?: "Unknown"
        osVersion = info.common.osVersion
        osKernelVersion = info.common.osKernelVersion
        deviceId = globals.tracker.deviceId ?: "Unknown"
        deviceName = Build.MANUFACTURER
        this.tag = tag
    }
}
