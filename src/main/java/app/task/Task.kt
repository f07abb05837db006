/*
 * Pairs a sampling interval in milliseconds with a suspending collect that takes one sample.
 */
package app.task

/**
 * A monitoring task that collects one sample every [getIntervalMillis] milliseconds.
 */
interface Task {
    fun getIntervalMillis(): Long

    suspend fun collect()
}
