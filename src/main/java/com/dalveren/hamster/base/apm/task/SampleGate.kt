package com.dalveren.hamster.base.apm.task

import android.os.SystemClock
import com.dalveren.hamster.base.extension.lazy
import app.core.AppGlobals
import timing.TimeRange
import kotlin.math.abs

object SampleGate {

    /**
     * The bucket is always in 0..999. If there is no device id, it falls back to uptime, so the
     * bucket is not stable across launches.
     */
    private val deviceHash by lazy {
        val id = AppGlobals.tracker.deviceId
        val id64 = if(id.isNullOrEmpty()) SystemClock.uptimeMillis() else abs(id.hashCode().toLong())
        id64 % 1000
    }

    /**
     * A null range means sampling is not configured, so the task is always sampled.
     */
    fun shouldSample(range: TimeRange?) : Boolean {
        if(range == null) return true
        if(range.deviceSampleRate < 1000) { // 0 表示全部关闭，1000表示全部打开。
            // Per-device and deterministic. For example, deviceSampleRate 300 samples the devices whose
            // bucket is 0..299.
            return range.deviceSampleRate > deviceHash
        }
        // Random on every call. For example, timeSampleRate 250 passes about 25% of calls.
        if(range.timeSampleRate < 1000) {
            return Math.random() * 1000 < range.timeSampleRate
        }
        return true
    }

}
