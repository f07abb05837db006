/*
 * Supplies the current time in seconds, preferring a server-anchored offset over the device clock.
 * syncWithServer saves offsets against elapsedRealtime into the store given to setStore, which
 * must be called first because that field is lateinit. getTimeSeconds uses the server offset only
 * while isClockSynced finds the wall-clock offset unchanged.
 */
package app.common

import android.os.SystemClock
import app.log5.Logger3

object TimeCalibration {

    private lateinit var timeCalibrationUtil: TimeCalibrationStore

    fun setStore(timeCalibrationUtil: TimeCalibrationStore) {
        this.timeCalibrationUtil = timeCalibrationUtil
    }

    fun setCalibrated(isCalibrated: Boolean) {
        synchronized(this) {
            this.isCalibrated = isCalibrated
        }
    }

    fun isCalibrated(): Boolean {
        return isCalibrated
    }

    fun syncWithServer(serverTimeMillis: Long) {
        synchronized(this) {
            timeCalibrationUtil.setServerDiff(
                serverTimeMillis * 1000 - SystemClock.elapsedRealtime()
            )

            timeCalibrationUtil.setClientDiff(System.currentTimeMillis() - SystemClock.elapsedRealtime())
            isCalibrated = true
        }
    }

    fun isClockSynced(): Boolean {
        val clientDiff = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // The gap is measured in milliseconds. A one-minute manual clock change, or a reboot that
        // resets elapsedRealtime, moves the offset far past 5 and forces the device-clock
        // fallback.
        val gap: Long = java.lang.Math.abs(clientDiff - timeCalibrationUtil.getClientDiff())
        return gap < 5L
    }

    fun getTimeSeconds(): Long {
        val seconds: Long = if (timeCalibrationUtil.getServerDiff() == 0L || !isClockSynced()) {
            Logger3.info("TimeCalibrationManager", "checkTimeType : client time")
            System.currentTimeMillis() / 1000
        } else {
            Logger3.info("TimeCalibrationManager", "checkTimeType : saved time")
            (SystemClock.elapsedRealtime() + timeCalibrationUtil.getServerDiff()) / 1000
        }

        // A non-positive result, such as one produced by a negative stored offset, also falls back
        // to the device clock.
        return if (seconds <= 0) {
            System.currentTimeMillis() / 1000
        } else {
            seconds
        }
    }

    @Volatile
    private var isCalibrated = false
}
