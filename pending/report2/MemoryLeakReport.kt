/*
 * Builds a memory-leak report from MemoryLeakData in the task context, nesting a leak detail with
 * memory and device sub-objects as the data payload. As with the crash report, fillReport supplies
 * the common header and fillLeakInfo adds the payload before toJsonString serializes it.
 */
package report2

import app.json.toJson
import app.elbelia.MemoryLeakData
import app.task2.TaskContext
import com.google.gson.annotations.SerializedName

class MemoryLeakReport(reportInfo: TaskContext) : BaseReport(reportInfo) {
    inner class LeakDetail {
        @SerializedName("tracing_id")
        var tracingId: String = ""

        @SerializedName("leak_object")
        var leakObject: String = ""

        @SerializedName("memory")
        var memory: MemoryInfo = MemoryInfo()

        @SerializedName("device")
        var device: DeviceInfo = DeviceInfo()
    }

    inner class MemoryInfo {
        @SerializedName("virtual_memory_used")
        var virtualMemoryUsed: Long = 0

        @SerializedName("physics_memory_used")
        var physicsMemoryUsed: Long = 0

        @SerializedName("physics_memory_rate")
        var physicsMemoryRate = 0.0
    }

    inner class DeviceInfo {
        @SerializedName("screen_height")
        var screenHeight: Int = 0

        @SerializedName("screen_width")
        var screenWidth: Int = 0

        @SerializedName("screen_density")
        var screenDensity: Double = 0.0

        @SerializedName("total_memory")
        var totalMemory: Long = 0
    }

    @Transient
    private var leakDetail: LeakDetail = LeakDetail()

    /**
     * Kept out of the JSON; it exposes the leak name to callers, and only fillLeakInfo can set it.
     */
    @Transient
    var leakObject: String = ""
        private set

    fun fillLeakInfo() {
        // Does nothing unless the context data is MemoryLeakData, leaving data and leakObject
        // unchanged.
        if (info.data is MemoryLeakData) {
            val leakData = info.data as MemoryLeakData
            leakObject = leakData.leakName
            leakDetail.leakObject = leakData.leakDetail
            // The three memory fields take the leak data's startTime, endTime and leakSize values
            // as they are.
            leakDetail.memory.virtualMemoryUsed = leakData.startTime
            leakDetail.memory.physicsMemoryUsed = leakData.endTime
            leakDetail.memory.physicsMemoryRate = leakData.leakSize

            leakDetail.device.screenHeight = info.common.screenHeight
            leakDetail.device.screenWidth = info.common.screenWidth
            leakDetail.device.screenDensity = info.common.screenDensity
            // The common total memory is multiplied by 1024 before it is stored, so 2048 becomes
            // 2,097,152.
            leakDetail.device.totalMemory = info.common.totalMemory * 1024

            data = leakDetail
        }
    }

    fun toJsonString(): String {
        return this.toJson()
    }
}
