package com.dalveren.hamster.base.apm.task

import app.diagnostics.ApmInfo
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.thread.ThreadDispatchers
import com.dalveren.hamster.base.utils.SystemUtil
import app.core.AppGlobals
import app.task2.TaskContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.hamster2.CommonInfoMonitor
import app.hamster2.HamsterReporter
import startup.StartupMonitor

fun ApmInfo.ensureTask() {
    val info = this
    val taskName = info.taskName
    // Runs off the caller's thread so that waiting for startup never blocks it.
    GlobalScope.launch(ThreadDispatchers.compute) {
        // Filtering and sampling happen only after startup, when settings and globals can be read.
        StartupMonitor.signal().await()
        if(!TaskNameFilter.isAllowed(taskName)) {
            HamsterLog.log("BaseInfoExt", "[ensureTask] name:$taskName false")
            return@launch
        }
        // 采样
        val sampleTimeRange = AppGlobals.settings.globalSample
        // The global gate runs before the per-task gate, and both must pass.
        if(!SampleGate.shouldSample(sampleTimeRange)) return@launch

        val taskFromS = AppGlobals.settings.taskSamples
        // A task with no entry gets a null range and is always sampled. The same range is also
        // carried into the TaskContext.
        val range = taskFromS[info.taskName]
        if(!SampleGate.shouldSample(range)) return@launch

        val commonEntity = CommonInfoMonitor.getCommonInfo()
        // Context info is refreshed only for reports that passed sampling.
        info.updateContextInfo(SystemUtil.getContextInfo(AppGlobals.context))
        val context = TaskContext(info.taskName, info, commonEntity, range)


        HamsterReporter.report(context)
    }
}
