/*
 * Builds one StartupInfo from the values StartupModule collected and stores it in a lazily created
 * ItemStore keyed by reportKey(). It chooses a launch start time and an end time, then computes
 * per-phase costs. The start and end choices are written to the info as type values, so readers
 * can see which source each time came from. start() checks a flag, so only the first call produces
 * a report and later calls return immediately.
 */
package com.renbelia.android.core.job.startup

import android.os.Build
import android.os.Process
import com.renbelia.android.core.job.startup.type.LaunchEndTimeType
import com.renbelia.android.core.job.startup.type.LaunchStartTimeType
import com.dalveren.hamster.base.apm.task.ensureTask
import com.dalveren.hamster.base.extension.lazy
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.ui.ItemStore
import app.core.AppGlobals
import app.startup2.StartupInfo

class StartupReporter private constructor() {

    companion object {
        /**
         * Set before report() runs, so even a report that throws leaves later start() calls as
         * no-ops.
         */
        private var reported = false
        private val uiHolder = lazy { ItemStore<StartupInfo>() }

        fun start() {
            if (reported) return

            reported = true

            StartupReporter().report()
        }

        fun getReporter(): ItemStore<StartupInfo> {
            return uiHolder.value
        }
    }

    /**
     * Picks either the process start uptime or the provider construction uptime. It then switches
     * to the first activity create time if that came too long after the chosen start. Example on
     * API 28: getStartUptimeMillis 75000 exceeds 60000, giving PROCESS. If
     * firstActivityCreateTimeMs is 78000, the cost is 3000, and with a threshold of 2000 the start
     * becomes 78000 with type PAGE_CREATE.
     */
    private fun resolveStartTime(info: StartupInfo): Long {
        var startContentProviderUptime = 0L
        val startUptime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            startContentProviderUptime = Process.getStartUptimeMillis()
            if (startContentProviderUptime > 60000) {
                info.launchStartType = LaunchStartTimeType.PROCESS.value
                startContentProviderUptime
            } else {
                info.launchStartType = LaunchStartTimeType.PROVIDER.value
                StartupModule.providerClassLoadMs
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            info.launchStartType = LaunchStartTimeType.PROCESS.value
            startContentProviderUptime = Process.getStartUptimeMillis()
            startContentProviderUptime
        } else {
            info.launchStartType = LaunchStartTimeType.PROVIDER.value
            StartupModule.providerClassLoadMs
        }

        val config = StartupModule
        // While firstActivityCreateTimeMs is still -1, this value is negative and cannot exceed a
        // non-negative threshold.
        val firstPageCreateCost = config.firstActivityCreateTimeMs - startUptime
        HamsterLog.d("StartupReporter", "[calcStartUptime] firstPageCost: $firstPageCreateCost")

        if (firstPageCreateCost > AppGlobals.getSettings().startupConfig().firstPageCostThreshold()) {
            info.launchStartType = LaunchStartTimeType.PAGE_CREATE.value
            return config.firstActivityCreateTimeMs
        }

        return startUptime
    }

    /**
     * Checks sources in a fixed priority: manual, bundle, focus, then resume, treating -1 or 0 as
     * not reached. If none of the first three is set, the resume time is returned even when it is
     * still -1.
     */
    private fun resolveEndTime(info: StartupInfo): Long {
        val config = StartupModule
        if (config.manualStopTime > 0) {
            info.launchEndType = LaunchEndTimeType.MANUAL.value
            return config.manualStopTime
        }

        if (config.homeReactPageDidMountTimeMs > 0) {
            info.launchEndType = LaunchEndTimeType.BUNDLE.value
            return config.homeReactPageDidMountTimeMs
        }

        if (config.homeOnFocusTimeMs > 0) {
            info.launchEndType = LaunchEndTimeType.FOCUS.value
            return config.homeOnFocusTimeMs
        }

        info.launchEndType = LaunchEndTimeType.RESUME.value
        return config.homeOnResumeTimeMs
    }

    /**
     * Clamps negative differences to zero. These arise when an endpoint is unset (-1) or when
     * endpoints were recorded out of order.
     */
    private fun Long.normalize(): Long {
        return maxOf(this, 0)
    }

    /**
     * Both resolvers must run before the costs are computed, because they set the launch type
     * fields on info and supply the start and end used below.
     */
    private fun report() {
        val info = StartupInfo()

        val config = StartupModule
        info.launchCase = config.launchCase
        info.mainPageName = config.homePageName
        info.splashPages = config.splashPages.values.toList()
        info.extraMsg = config.extraMsg

        val startTime = resolveStartTime(info)
        val endTime = resolveEndTime(info)

        // The phases chain create, start, resume, content. Example: with startTime 500 and
        // homeOnCreateTimeMs 1000, createCost is 500; with homeOnStartTimeMs 1200, startCost is
        // 200.
        info.createCost = (config.homeOnCreateTimeMs - startTime).normalize()
        info.startCost = (config.homeOnStartTimeMs - config.homeOnCreateTimeMs).normalize()
        info.resumeCost = (config.homeOnResumeTimeMs - config.homeOnStartTimeMs).normalize()
        info.contentCost = (config.homeReactPageDidMountTimeMs - config.homeOnResumeTimeMs).normalize()
        // totalCost spans the chosen start and end sources, so it can differ from the sum of the
        // phase costs.
        info.totalCost = (endTime - startTime).normalize()

        info.intentKey = config.intentKey
        info.intentPackageName = config.sourcePackage

        info.ensureTask()

        // A put with an existing key would replace that entry, but the flag in start() limits this
        // to a single call.
        getReporter().put(info.reportKey(), info)
    }
}
