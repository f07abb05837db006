/*
 * Mutable memory-leak record passed to ApmInfo as "memory_leak"; every field starts zero or empty.
 */
package app.elbelia

import app.diagnostics.ApmInfo

class MemoryLeakData : ApmInfo("memory_leak") {
    var startTime: Long = 0
    var endTime: Long = 0

    var leakSize: Double = 0.0
    var leakName: String = ""
    var leakDetail: String = ""

    private var leakTag: String = ""
}
