/*
 * Reads shop settings from a private preferences file and scopes each key to the current user.
 * init must run first; until it does, reads log a warning and return the caller's default.
 */
package app.report

import android.content.Context
import android.content.SharedPreferences

object ShopPreferences {
    private var prefs: SharedPreferences? = null

    private fun buildKey(key: String): String {
        // For example, key "tax" for user id 7 is stored as "tax_7".
        return key + "_" + SessionState.getUserId()
    }

    fun init(context: Context) {
        prefs = context.getSharedPreferences("OCHA_SHOP_SP", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        if (prefs == null) {
            AppLog.warning("[ShopSharedPreferenceUtils] please init first before get boolean.")
            return defaultValue
        }
        return prefs!!.getBoolean(buildKey(key), defaultValue)
    }
}
