/*
 * Stores dual-screen ad choices and an equipment check result in private SharedPreferences named
 * with the current user id. The SafeLazy companion builds the single instance from a Context. Ad
 * types read as -1 when unset or reset. Every write uses apply, so it is stored asynchronously.
 */
package app.zendevo.ad

import android.content.Context
import android.content.SharedPreferences
import app.common.Logger2
import app.payment3.SafeLazy
import app.report.SessionState

class ZendeVoAdPreference private constructor(context: Context) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        prefName,
        Context.MODE_PRIVATE
    )

    fun resetAdConfig() {
        // Each key gets its own editor and apply. The -1 written here matches the getters'
        // default, so a reset and a fresh install read the same.
        sharedPreferences.edit().putInt(KEY_DUAL_SCREEN_BILL_USER_AD, -1).apply()
        sharedPreferences.edit().putInt(KEY_DUAL_SCREEN_BILL_OCHA_AD, -1).apply()
    }

    fun setZendeVoEquipmentResult(result: Boolean) {
        Logger2.warnFormat(
            TAG,
            "setZendeVoEquipment()-> " + SessionState.getUserId() + " and result is " + result + "$"
        )
        sharedPreferences.edit().putBoolean(DUAL_SCREEN_EQUIPMENT_RESULT, result)
            .apply()
    }

    /**
     * Separates "never checked" from a stored false, which getZendeVoEquipmentResult cannot do.
     */
    fun hasZendeVoEquipmentResult(): Boolean {
        return sharedPreferences.contains(DUAL_SCREEN_EQUIPMENT_RESULT)
    }

    fun getOchaAd(): Int {
        return sharedPreferences.getInt(KEY_DUAL_SCREEN_BILL_OCHA_AD, -1)
    }

    fun getUserAd(): Int {
        return sharedPreferences.getInt(KEY_DUAL_SCREEN_BILL_USER_AD, -1)
    }

    /**
     * The caller's default is returned only when no result was ever stored.
     */
    fun getZendeVoEquipmentResult(defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(DUAL_SCREEN_EQUIPMENT_RESULT, defaultValue)
    }

    fun setOchaAd(type: Int) {
        sharedPreferences.edit().putInt(KEY_DUAL_SCREEN_BILL_OCHA_AD, type).apply()
    }

    fun setUserAd(type: Int) {
        sharedPreferences.edit().putInt(KEY_DUAL_SCREEN_BILL_USER_AD, type).apply()
    }

    companion object : SafeLazy<ZendeVoAdPreference, Context>(::ZendeVoAdPreference) {
        private const val TAG = "ZendeVoAdSharedPreference"

        private const val DUAL_SCREEN_EQUIPMENT_RESULT = "CHECK_DUAL_SCREEN_EQUIPMENT_RESULT"
        private const val KEY_DUAL_SCREEN_BILL_USER_AD = "KEY_DUAL_SCREEN_BILL_USER_AD"
        private const val KEY_DUAL_SCREEN_BILL_OCHA_AD = "KEY_DUAL_SCREEN_BILL_OCHA_AD"

        /**
         * This is computed once when the companion initializes, and the shown code never reassigns
         * it. A later user change in the same process keeps the first user's file.
         */
        private var prefName = "OCHA_DUAL_SCREEN_AD_CONFIG" + SessionState.getUserId()
    }
}
