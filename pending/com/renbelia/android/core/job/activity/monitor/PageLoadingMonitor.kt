/*
 * Follows each activity's load through lifecycle callbacks once register is called. Creation
 * stores a start time. The first tracked resume records the pages, the UI stack and the
 * first-resume time, and may start screenshot-based detection. Pause reports the cycle once, and
 * destroy drops it. All cycles live in one map keyed by activity hashCode, and because there is a
 * single shared job, only the most recently launched detection is kept running.
 */
package com.renbelia.android.core.job.activity.monitor

import android.app.Activity
import android.os.SystemClock
import app.core.AppGlobals
import com.renbelia.android.core.job.activity.ActivityCycleReporter
import com.renbelia.android.core.job.activity.screen.ScreenShotDetection
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.pagestack.UIStackMonitor
import com.dalveren.hamster.base.thread.ThreadDispatchers
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lifecycle.ActivityLifecycleAdapter
import lifecycle.ActivityLifecycleRegistry

object PageLoadingMonitor : ActivityLifecycleAdapter() {
    private var pageJob: Job? = null
    /**
     * An entry lives from onActivityCreated until onActivityDestroyed removes it. Resumes or
     * pauses for a key with no entry are ignored.
     */
    private val cycleMap = HashMap<Int, PageCycle>()

    override fun onActivityCreated(activity: Activity) {
        // A newly created activity cancels any detection still running for the previous page.
        pageJob?.cancel()
        val time = SystemClock.uptimeMillis()
        val oid = activity.hashCode()
        val cycle = cycleMap[oid] ?: let {
            PageCycle().apply {
                cycleMap[oid] = this
            }
        }

        cycle.startTime = time

        HamsterLog.debug("PageLoadingMonitor", "[onActivityCreated][$oid] $time ")
    }

    override fun onActivityResumed(activity: Activity) {
        val oid = activity.hashCode()
        val cycle = cycleMap[oid]
        cycle?.let {
            if (it.isTracking) {//处理一次即可
                it.isTracking = false
                it.fromPage = UIStackMonitor.currentPage
                it.toPage = UIStackMonitor.resumedPage
                it.uiStack = UIStackMonitor.dumpStack()
                if (it.createTime == 0L) {//首次才处理
                    it.createTime = SystemClock.uptimeMillis()
                    if (AppGlobals.settings.config.pageLoadingEnabled) {
                        pageJob?.cancel()
                        pageJob = GlobalScope.launch(ThreadDispatchers.compute) {
                            // The activity is held weakly so this background job does not keep it
                            // reachable.
                            ScreenShotDetection(WeakReference(activity), it).detect()
                        }
                    }
                    HamsterLog.debug("PageLoadingMonitor", "[onActivityResumed][$oid] first ${it.createTime}")
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        val oid = activity.hashCode()
        cycleMap.remove(oid)
        HamsterLog.debug("PageLoadingMonitor", "[onActivityDestroyed][$oid]")
    }

    override fun onActivityPaused(activity: Activity) {
        pageJob?.cancel()
        val oid = activity.hashCode()
        val cycle = cycleMap[oid]
        cycle?.let {
            // The flag is cleared before reporting so later pauses of the same activity do not
            // report again.
            if (it.isReported) {
                it.isReported = false
                ActivityCycleReporter().reportActivityCycle(it)
            }
        }
    }

    fun register() {
        ActivityLifecycleRegistry.register(this)
    }
}
