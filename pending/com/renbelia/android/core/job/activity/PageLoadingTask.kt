/*
 * Task whose only work, when executed, is registering PageLoadingMonitor for activity lifecycle
 * callbacks.
 */
package com.renbelia.android.core.job.activity

import com.renbelia.android.core.job.activity.monitor.PageLoadingMonitor
import com.dalveren.hamster.base.apm.task.BaseTask
import app.sync.contract.TaskProperty

class PageLoadingTask(propertyArg: TaskProperty) : BaseTask(propertyArg) {
    override suspend fun execute() {
        PageLoadingMonitor.register()
    }
}
