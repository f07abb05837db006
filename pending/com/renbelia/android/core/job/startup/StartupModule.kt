/*
 * Holds process-wide startup timestamps and labels in companion properties. StartupTask's
 * lifecycle callbacks fill them through the PageEventListener methods, and StartupReporter reads
 * them once to build a report. Each timestamp and string keeps its first accepted value, so later
 * pages or repeated resumes cannot overwrite the launch measurements. The class also acts as a
 * SyncSource, and clear() registers a debug action that shows the first stored report through the
 * Collector service.
 */
package com.renbelia.android.core.job.startup

import android.view.View
import com.dalveren.hamster.base.log.HamsterLog
import app.core.AppGlobals
import json.toPrintJson
import kotlin.reflect.KProperty
import spear.service.ServiceLocator
import app.ui.ActionItem
import app.ui.Collector
import service.ModuleAnnotation
import app.startup2.PageEventListener
import startupapi.PageNameProvider
import app.startup2.SplashPageInfo
import app.sync.contract.ExtensionItem
import app.sync.contract.SyncSource

@ModuleAnnotation
class StartupModule : PageEventListener, SyncSource {

    companion object {
        // Keeps the first value written; later writes are ignored once it is set.
        private class TimestampDelegate {
            /**
             * A write is accepted only while the stored value is negative. A negative write
             * therefore leaves the slot open, and the first non-negative write is final.
             */
            private var value = -1L

            operator fun getValue(thisRef: Any, property: KProperty<*>): Long {
                return value
            }

            operator fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
                if (this.value < 0) {
                    this.value = value
                }
            }
        }

        /**
         * Unlike the delegated properties below, this is a plain var, so every write replaces it.
         */
        var sourcePackage: String? = null

        /**
         * All of these read -1 until set. StartupReporter treats values at or below zero as absent
         * when choosing an end time, and it clamps negative differences to zero.
         */
        var providerClassLoadMs by TimestampDelegate()
        var firstActivityCreateTimeMs by TimestampDelegate()
        var homeOnCreateTimeMs by TimestampDelegate()
        var homeOnStartTimeMs by TimestampDelegate()
        var homeOnResumeTimeMs by TimestampDelegate()
        var homeOnFocusTimeMs by TimestampDelegate()
        var homeReactPageDidMountTimeMs by TimestampDelegate()
        var manualStopTime by TimestampDelegate()

        // Keeps the first non-empty value written.
        private class StringDelegate {
            private var value = ""

            operator fun getValue(thisRef: Any, property: KProperty<*>): String {
                return value
            }

            operator fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
                if (this.value.isEmpty()) {
                    this.value = value
                }
            }
        }

        var launchCase by StringDelegate()
        var homePageName by StringDelegate()
        var extraMsg by StringDelegate()

        /**
         * Keyed by page name, so a splash page resumed twice keeps one entry holding its latest
         * wall-clock time. Unlike the delegated fields, this map is not protected by a first-write
         * rule.
         */
        var splashPages = HashMap<String, SplashPageInfo>()

        /**
         * Replaceable, but StartupTask resolves each activity only once and caches the result, so
         * a swap affects only activities not yet resolved.
         */
        var pageNameResolver: PageNameProvider = PageNameResolver()

        var intentKey: String? = null
    }

    /**
     * Uses the splash's time as the first activity create time. Because the delegate keeps the
     * first write, a splash reported before the home page wins over reportFirstActivityCreate. The
     * stored SplashPageInfo uses wall-clock time, not the uptime in timeMs.
     */
    override fun reportSplashCreate(pageName: String, timeMs: Long) {
        firstActivityCreateTimeMs = timeMs
        splashPages[pageName] = SplashPageInfo(pageName, System.currentTimeMillis())
        HamsterLog.d("StartupApi", "[reportSplashOnCreateTimeMs] $pageName")
    }

    /**
     * Sets both the first-activity and home create times, and each takes effect only if it is
     * still unset.
     */
    override fun reportFirstActivityCreate(timeMs: Long) {
        firstActivityCreateTimeMs = timeMs
        homeOnCreateTimeMs = timeMs
    }

    override fun reportHomePageName(pageName: String) {
        homePageName = pageName
        HamsterLog.d("StartupApi", "[reportHomePageName] $pageName")
    }

    override fun reportHomeOnResume(timeMs: Long) {
        homeOnResumeTimeMs = timeMs
    }

    override fun reportHomeOnStart(timeMs: Long) {
        homeOnStartTimeMs = timeMs
    }

    /**
     * Adds the report action to Collector. The service lookup is force-unwrapped, so this throws a
     * NullPointerException if no Collector is registered.
     */
    override fun clear() {
        ServiceLocator.getService(Collector::class.java)!!.addProvider(ReportActionsProvider.instance)
    }

    /**
     * Shared singleton lambda that returns the single menu entry opening the startup report.
     */
    private class ReportActionsProvider : () -> List<ActionItem> {
        companion object {
            internal val instance = ReportActionsProvider()
        }

        override fun invoke(): List<ActionItem> {
            return listOf(
                ActionItem("show startup report", ShowReportClickListener.instance)
            )
        }
    }

    private class ShowReportClickListener : View.OnClickListener {
        companion object {
            internal val instance = ShowReportClickListener()
        }

        /**
         * Shows only the first value returned by getAll(). If nothing has been reported yet, the
         * click does nothing.
         */
        override fun onClick(v: View?) {
            StartupReporter.getReporter().getAll().values.firstOrNull()?.apply {
                ServiceLocator.getService(Collector::class.java)!!.showReport(
                    AppGlobals.getContext(),
                    toPrintJson()
                )
            }
        }
    }

    override fun getCurrent(): ExtensionItem = CartPriceItem()
}
