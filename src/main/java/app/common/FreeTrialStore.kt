/*
 * Persists the free-trial switch and the trial length in a fixed, app-wide preferences file. With
 * nothing stored, the trial is disabled and the duration reads as 14. Setters write asynchronously
 * through apply.
 */
package app.common

import android.content.Context
import app.payment3.SafeLazy

class FreeTrialStore private constructor(context: Context) {

    private val prefs =
        context.getSharedPreferences("OCHA_FREE_TRIAL_CONFIG", Context.MODE_PRIVATE)

    fun getTrialDuration(): Int {
        return prefs.getInt("OCHA_FREE_TRIAL_DURATION", 14)
    }

    fun isTrialEnabled(): Boolean {
        return prefs.getBoolean("OCHA_FREE_TRIAL_ENABLED", false)
    }

    fun setTrialDuration(duration: Int) {
        prefs.edit().putInt("OCHA_FREE_TRIAL_DURATION", duration).apply()
    }

    fun setTrialEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("OCHA_FREE_TRIAL_ENABLED", enabled).apply()
    }

    companion object : SafeLazy<FreeTrialStore, Context>(::FreeTrialStore)
}
