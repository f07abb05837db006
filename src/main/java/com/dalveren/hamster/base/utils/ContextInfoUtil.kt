/*
 * Builds a one-line process description from ActivityManager, e.g. "process=<name> foreground=true
 * lowMemory=false".
 */
package com.dalveren.hamster.base.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Describes the state of the app's process when a report is made: its name, whether it is in the
 * foreground, and whether the system is low on memory.
 */
object ContextInfoUtil {

    @JvmStatic
    fun getInfo(context: Context): String {
        // Without an ActivityManager the whole result is an empty string.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return ""
        val myPid = Process.myPid()
        // When the process list is null or lacks this pid, the name falls back to the package name
        // and foreground is false.
        val process = activityManager.runningAppProcesses?.firstOrNull { it.pid == myPid }
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        val foreground = process?.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        return "process=" + (process?.processName ?: context.packageName) +
                " foreground=" + foreground +
                " lowMemory=" + memoryInfo.lowMemory
    }
}
