/*
 * A factory interface whose only method returns a TaskReporter.
 */
package app.task2

/**
 * Makes a [TaskReporter] when the reporters are set up.
 */
interface TaskReporterBuilder {
    fun build(): TaskReporter
}
