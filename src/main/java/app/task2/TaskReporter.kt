/*
 * A single-method sink that takes the TaskContext of each finished task.
 */
package app.task2

/**
 * Receives the result of each finished monitoring task.
 */
interface TaskReporter {
    fun report(info: TaskContext)
}
