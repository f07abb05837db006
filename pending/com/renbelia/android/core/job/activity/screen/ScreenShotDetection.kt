/*
 * Polls an activity's screen until its content looks loaded: each attempt waits, then captures and
 * classifies a screenshot through ScreenShotUtil, and writes the outcome into the shared Cycle.
 * The Activity is held only weakly, so a closed screen reports DETECT_CANCEL and ends polling. The
 * attempt count and interval are read once from settings when the object is built.
 */
package com.renbelia.android.core.job.activity.screen

import android.app.Activity
import com.renbelia.android.core.job.activity.monitor.Cycle
import com.renbelia.android.core.job.activity.monitor.DetectEndType
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.log.HamsterLog
import dg.Detection
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import app.core.AppGlobals

internal class ScreenShotDetection(
    private val activityRef: WeakReference<Activity>,
    private val cycle: Cycle
) : Detection {

    private val maxRuns = AppGlobals.getSettings().screenShotSettings().maxDetectCount()
    private val delayMillis = AppGlobals.getSettings().screenShotSettings().detectIntervalMillis()

    override suspend fun run() {
        HamsterLog.debug("ScreenShotDetection", "run is called")
        var run = 0L
        // Sample the screen up to maxRuns times, waiting delayMillis before each sample
        while (run < maxRuns) {
            delay(delayMillis)
            if (HamsterLog.logLevel() >= HamsterLogState.DEBUG.value) {
                HamsterLog.logger().debug("ScreenShotDetection", "run: $run/$maxRuns")
            }
            val screenshotResult = ScreenShotUtil.parseScreenshotAsync(activityRef)
            cycle.detectEndType = screenshotResult.detectEndType
            // Only success or cancel stops early, while LOAD_FAILED and DETECT_FAILED retry; after
            // the last attempt cycle.detectEndType holds the final failure, and a maxRuns of zero
            // or less leaves the Cycle untouched.
            when (screenshotResult.detectEndType) {
                DetectEndType.LOAD_SUCCESS -> {
                    cycle.timestamp = screenshotResult.timestamp
                    return
                }
                DetectEndType.DETECT_CANCEL -> {
                    return
                }
                else -> {
                }
            }
            run++
        }
    }

    companion object
}
