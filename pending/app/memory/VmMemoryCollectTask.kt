package app.memory

import app.core.AppGlobals
import spear.service.ServiceLocator
import app.spear.MemoryReport
import app.spear.MemoryReporter
import app.sync.contract.TaskProperty
import app.task.Task
import com.dalveren.hamster.base.apm.task.BaseInfoExt
import com.dalveren.hamster.base.apm.task.BaseTask

/**
 * Approximate virtual memory by summing /proc/self/maps.
 * Interval: 20s if AppGlobals reports initialized, else 60s.
 */
class VmMemoryCollectTask(property: TaskProperty) : BaseTask(property), Task {

    override fun getIntervalMillis(): Long {
        // Collects every 20s once AppGlobals is initialized, otherwise every 60s.
        return if (AppGlobals.isInitialized()) 20_000L else 60_000L
    }

    override suspend fun collect() {
        // On a 64-bit process this is 0, so 0 bytes and 0.0 are reported.
        val bytes = VmReader.totalMappedBytes()
        val gb = VmReader.toGigabytes(bytes)

        // Fails loudly when the reporter is not registered yet, instead of dropping the sample.
        val spear = ServiceLocator.getService(MemoryReporter::class.java)
            ?: throw RuntimeException(
                "get ${MemoryReporter::class.java.name} before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector"
            )
        val info = MemoryReport().apply {
            mappedBytes = bytes
            gigabytes = gb
        }
        // ensureTask runs first on the same instance, and the report is sent after it.
        BaseInfoExt.ensureTask(info)
        spear.reporter.report(info)
    }
}
