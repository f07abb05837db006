package app.startup2

import android.os.SystemClock

/**
 * Receives the start-up milestones of the app's pages; a time left out is taken now, on the
 * uptime clock.
 */
interface PageEventListener {
    fun reportSplashCreate(pageName: String, timeMs: Long = SystemClock.uptimeMillis())

    fun reportFirstActivityCreate(timeMs: Long = SystemClock.uptimeMillis())

    fun reportHomePageName(pageName: String)

    fun reportHomeOnResume(timeMs: Long = SystemClock.uptimeMillis())

    fun reportHomeOnStart(timeMs: Long = SystemClock.uptimeMillis())
}
