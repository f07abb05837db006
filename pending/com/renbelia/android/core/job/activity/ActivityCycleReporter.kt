/*
 * Derives page-load durations from one PageCycle's timestamps and wraps them, with the end type,
 * page names and UI stack, into an ActivityInfo. It then hands that to ensureTask and logs a
 * summary line.
 */
package com.renbelia.android.core.job.activity

import app.ui.Collector
import com.renbelia.android.core.job.activity.monitor.PageCycle
import com.dalveren.hamster.base.apm.task.ensureTask
import app.perf.ActivityInfo
import spear.service.ServiceLocator

class ActivityCycleReporter {
    fun reportActivityCycle(cycle: PageCycle) {
        val techLoadTime = cycle.createTime - cycle.startTime
        val biz = cycle.createTime - (if (cycle.resumeTime > 0) cycle.resumeTime else cycle.startTime)
        val before = if (cycle.pauseTime > 0) cycle.pauseTime - cycle.startTime else 0L
        // The product is zero when either timestamp is unset, which forces 0. Otherwise pause 900
        // and resume 400 give 500, and a pause earlier than the resume is clamped to 0.
        val bizTotalLoadTime = if (cycle.pauseTime * cycle.resumeTime != 0L) {
            (cycle.pauseTime - cycle.resumeTime).coerceAtLeast(0L)
        } else {
            0L
        }
        // drawEndTime stays 0 if no draw end was recorded, so 0 minus a start of 1200 is clamped
        // to 0 instead of going negative.
        val screenShotTime = (cycle.drawEndTime - cycle.startTime).coerceAtLeast(0L)
        val data = ActivityInfo(
            techLoadTime,
            biz,
            before,
            bizTotalLoadTime,
            screenShotTime,
            cycle.detectionEndType.value,
            cycle.fromPage,
            cycle.toPage,
            cycle.uiStack
        )
        data.ensureTask()
        ServiceLocator.getService<Collector>().log("activity") {
            "<Page> ${data.fromPage} end:${cycle.detectionEndType.name} tech:$techLoadTime biz:$bizTotalLoadTime"
        }
    }

    companion object
}
