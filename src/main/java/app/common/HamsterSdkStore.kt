/*
 * Persists the monitoring switch, the sampling rate and the device id that HamsterHolder reads to
 * decide whether to start the SDK. The defaults of false and 0 each make that check fail, so a
 * device is not sampled until these values are stored. Setters write asynchronously through apply.
 */
package app.common

import android.content.Context
import app.payment3.SafeLazy

class HamsterSdkStore private constructor(context: Context) {

    private val prefs =
        context.getSharedPreferences("OCHA_HAMSTER_SDK_CONFIG", Context.MODE_PRIVATE)

    fun getDeviceId(): Long {
        return prefs.getLong("OCHA_HAMSTER_SDK_DEVICE_ID", 0L)
    }

    fun isSdkEnabled(): Boolean {
        return prefs.getBoolean("OCHA_HAMSTER_SDK_ENABLED", false)
    }

    fun getSampling(): Long {
        return prefs.getLong("OCHA_HAMSTER_SDK_SAMPLING", 0L)
    }

    fun setDeviceId(deviceId: Long) {
        prefs.edit().putLong("OCHA_HAMSTER_SDK_DEVICE_ID", deviceId).apply()
    }

    fun setSdkEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("OCHA_HAMSTER_SDK_ENABLED", enabled).apply()
    }

    fun setSampling(sampling: Long) {
        prefs.edit().putLong("OCHA_HAMSTER_SDK_SAMPLING", sampling).apply()
    }

    companion object : SafeLazy<HamsterSdkStore, Context>(::HamsterSdkStore)
}
