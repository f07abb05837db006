/*
 * Registers an activity lifecycle callback when the task executes. The callback forwards page
 * create, start and resume events to the PageEventListener that ServiceLocator returns. Each
 * activity is classified as splash or not through StartupModule.pageNameResolver, with the result
 * cached by the activity's hashCode. The first pause of a non-splash activity unregisters the
 * callback and launches StartupReporter.start() on the IO dispatcher.
 */
package com.renbelia.android.core.job.startup

import android.app.Activity
import android.content.Intent
import com.dalveren.hamster.base.apm.task.BaseTask
import com.dalveren.hamster.base.extension.lazy
import com.dalveren.hamster.base.thread.ThreadDispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lifecycle.ActivityCallbackBase
import lifecycle.LifecycleManager
import spear.service.ServiceLocator
import app.startup2.PageEventListener
import sync.TaskProperty

class StartupTask(propertyArg: TaskProperty) : BaseTask(propertyArg) {

    private val callback = ActivityCallback()

    override suspend fun execute() {
        LifecycleManager.instance.register(callback)
    }

    class ActivityCallback : ActivityCallbackBase() {

        /**
         * Splash activities are skipped here; their time reaches the listener through
         * reportSplashCreate on resume.
         */
        override fun onActivityCreated(activity: Activity) {
            if (!isSplashPage(activity)) reporter.reportFirstActivityCreate()
        }

        override fun onActivityStarted(activity: Activity) {
            if (!isSplashPage(activity)) {
                reporter.reportHomeOnStart()
            }
        }

        /**
         * Launch extras are read from whichever activity resumes first, splash or not. Later
         * resumes still report and rely on the listener's first-write rules.
         */
        override fun onActivityResumed(activity: Activity) {
            if (isFirstResume) {
                isFirstResume = false
                readLaunchExtras(activity.intent)
            }

            val (isSplash, pageName) = getPageNameEntry(activity)
            if (isSplash) {
                reporter.reportSplashCreate(pageName)
            } else {
                reporter.reportHomeOnResume()
                reporter.reportHomePageName(pageName)
            }
        }

        // The first pause of a non-splash page ends collection and triggers a single report.
        override fun onPause(activity: Activity) {
            // Splash pauses are ignored so that moving from the splash to the home page does not
            // end collection.
            if (isSplashPage(activity)) {
                return
            }

            if (launchReported) return
            launchReported = true

            // Unregistering stops all further lifecycle reports once the launch window has closed.
            LifecycleManager.instance.unregister(this)

            // Reporting runs off the main thread, and StartupReporter.start() has its own
            // once-only guard.
            GlobalScope.launch(ThreadDispatchers.io) {
                StartupReporter.start()
            }
        }

        private var launchReported = false
        private val reporter by lazy { ReporterProvider.instance.invoke() }
        /**
         * Keyed by hashCode, so entries stay until the callback itself is dropped, and activities
         * with equal hash codes share one entry.
         */
        private val pageNameCache = HashMap<Int, Pair<Boolean, String>>()
        private var isFirstResume = true

        private class ReporterProvider : () -> PageEventListener {
            companion object {
                internal val instance = ReporterProvider()
            }

            override fun invoke(): PageEventListener {
                return ServiceLocator.getService(PageEventListener::class.java)!!
            }
        }

        private fun isSplashPage(activity: Activity): Boolean {
            return getPageNameEntry(activity).first
        }

        private fun getPageNameEntry(activity: Activity): Pair<Boolean, String> {
            return pageNameCache.getOrPut(activity.hashCode()) {
                StartupModule.pageNameResolver.resolvePageName(activity)
            }
        }

        /**
         * With a null intent nothing is written. With a non-null intent, a missing extra writes
         * null.
         */
        private fun readLaunchExtras(intent: Intent?) {
            intent?.let {
                StartupModule.intentKey = it.getStringExtra("key")
                StartupModule.sourcePackage = it.getStringExtra("packageName")
            }
        }
    }
}
