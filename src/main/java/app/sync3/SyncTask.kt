/*
 * Pairs a task type with optional data for the sync thread.
 */
package app.sync3

import com.ixtefen.android.ocha.framework.service.host.helper.TaskType

data class SyncTask(
    val task: TaskType,
    val data: Any? = null
)
