/*
 * Serializes a task context with the converter and passes the result to the tracker from
 * TrackerFactory.getApmsTracker(); a null result is logged and nothing is tracked.
 */
package apm

import app.common.Logger2
import app.report.pb.PBConverter
import app.task2.TaskReporter
import app.task2.TaskContext
import com.dalveren.shopeetracker.TrackerFactory

class ApmTrackerReporter: TaskReporter{

    private val encoder: PBConverter = app.report.pb.PBConverter()

    override fun report(info: TaskContext) {
        val pbData = encoder.serialize(info)
        if (pbData == null){
            Logger2.error("pbData is null")
            return
        }
        TrackerFactory.getApmsTracker().track(pbData)
    }
}
