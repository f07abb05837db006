/*
 * Fans each finished task's context out to every registered reporter. Builders are collected first
 * through addReporterBuilder, and initReporters later turns them into reporters. If none can be
 * built, a log-only reporter is used, so report always has at least one target once initReporters
 * has run.
 */
package app.hamster2

import app.json.toJson
import app.json.toPrintJson
import app.task2.TaskContext
import app.task2.TaskReporter
import app.task2.TaskReporterBuilder
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.log.HamsterLog

object HamsterReporter {

    private val reporterBuilders = ArrayList<TaskReporterBuilder>()

    private val reporters = ArrayList<TaskReporter>()

    fun initReporters() {
        // A builder that throws is logged and skipped, so one bad builder does not stop the
        // others; each call builds every registered builder again and appends the results.
        for (builder in reporterBuilders) {
            kotlin.runCatching {
                reporters.add(builder.build())
            }.onFailure {
                HamsterLog.logError("HamsterReporter", "[initReporters] fail:", it)
            }
        }
        // The fallback only writes the task name and its JSON data to the log.
        if (reporters.isEmpty()) {
            reporters.add(object : TaskReporter {
                override fun report(info: TaskContext) {
                    HamsterLog.info("HamsterReporter", "name:${info.taskName} data:${info.data.toJson()}")
                }
            })
        }
    }

    fun report(info: TaskContext) {
        if (HamsterLog.intLevel >= HamsterLogState.DEBUG.value) {
            HamsterLog.logger.debug("HamsterReporter", "[report] ${info.taskName} ${info.data.toPrintJson()}")
        }
        // Reporters run in order on the caller's thread, and an exception from one propagates and
        // stops the rest.
        for (reporter in reporters) {
            reporter.report(info)
        }
    }

    /**
     * A builder added after initReporters has no effect until initReporters runs again.
     */
    fun addReporterBuilder(builder: TaskReporterBuilder) {
        reporterBuilders.add(builder)
    }

}
