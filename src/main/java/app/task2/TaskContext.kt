/*
 * Immutable holder for a task's name, ApmInfo data, common data and an optional activatable.
 */
package app.task2

import app.diagnostics.ApmInfo
import app.diagnostics.CommonData
import timing.TimedActivatable

class TaskContext(
    val taskName: String,
    val data: ApmInfo,
    val common: CommonData,
    val extras: TimedActivatable?
)
