/*
 * Reads the memory that is free right now from ActivityManager on every call, with no caching.
 */
package app.api

import android.app.ActivityManager
import android.content.Context

/**
 * Device values that change from moment to moment, read fresh on every call.
 */
class EventApi(private val context: Context) {

    /** Memory the system still has available, in bytes. */
    fun getAvailableMemory(): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        // getMemoryInfo fills the given MemoryInfo in place, so availMem is read after the call.
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }
}
