/*
 * Reads fixed device traits: the first supported ABI, the screen size in pixels from the display
 * metrics, and total memory.
 */
package app.api

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/**
 * Device values that stay the same while the app runs: CPU ABI, screen size and total memory.
 */
class ValidatorApi(private val context: Context) {

    fun getCpuAbi(): String {
        // The first entry in SUPPORTED_ABIS is the preferred ABI; an empty array gives an empty
        // string.
        return Build.SUPPORTED_ABIS.firstOrNull() ?: ""
    }

    /**
     * Width and height come from the current display metrics, so they swap when the orientation
     * changes.
     */
    fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(): Int = context.resources.displayMetrics.heightPixels

    /** Total memory of the device, in bytes. */
    fun getTotalMemory(): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }
}
