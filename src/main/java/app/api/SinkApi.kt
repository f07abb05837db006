/*
 * Reads the battery percent from the sticky battery broadcast and the free bytes on the data
 * partition.
 */
package app.api

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs

/**
 * Device values that change over minutes: battery charge and free storage.
 */
class SinkApi(private val context: Context) {

    /** Battery charge in percent, or -1 when the battery state is unknown. */
    fun getBatteryLevel(): Int {
        // Registering a null receiver only returns the last sticky battery intent. Null means
        // there is none, so -1 is returned.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // The scale need not be 100. For example, level 150 on scale 200 gives 150*100/200 = 75,
        // and integer division drops any fraction.
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }

    /** Free bytes on the data partition. */
    fun getFreeStorage(): Long {
        return StatFs(Environment.getDataDirectory().path).availableBytes
    }
}
