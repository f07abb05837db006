/*
 * Persists, for TimeCalibration, two offsets measured against elapsedRealtime: one derived from
 * server time and one from the device wall clock. Both read 0 when unset, and a server offset of 0
 * makes TimeCalibration use the device clock. Setters write through apply.
 */
package app.common

import android.content.Context
import app.payment3.SafeLazy

class TimeCalibrationStore private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("OCHA_TIME_CALIBRATION", Context.MODE_PRIVATE)

    fun getClientDiff(): Long {
        return prefs.getLong("OCHA_CLIENT_DIFF_WITH_CLIENT_BOOT_TIME", 0L)
    }

    fun getServerDiff(): Long {
        return prefs.getLong("OCHA_SERVER_DIFF_WITH_CLIENT_BOOT_TIME", 0L)
    }


    fun setClientDiff(clientDiff: Long) {
        prefs.edit().putLong("OCHA_CLIENT_DIFF_WITH_CLIENT_BOOT_TIME", clientDiff).apply()
    }

    fun setServerDiff(serverDiff: Long) {
        prefs.edit().putLong("OCHA_SERVER_DIFF_WITH_CLIENT_BOOT_TIME", serverDiff).apply()
    }

    companion object : SafeLazy<TimeCalibrationStore, Context>(::TimeCalibrationStore)
}
