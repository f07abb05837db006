/*
 * Persists the data protocol version in a private, per-user preferences file and returns 1 when no
 * value is stored. Writes use apply, so they reach disk asynchronously.
 */
package app.common

import android.content.Context
import app.payment3.SafeLazy
import app.report.SessionState

class AppConfigStore private constructor(context: Context) {

    private val prefs =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun getProtocolVersion(): Int {
        return prefs.getInt("ENUM_CONFIG_DATA_PROTOCOL_VERSION", 1)
    }

    fun setProtocolVersion(protocolVersion: Int) {
        prefs.edit()
            .putInt("ENUM_CONFIG_DATA_PROTOCOL_VERSION", protocolVersion)
            .apply()
    }

    companion object : SafeLazy<AppConfigStore, Context>(::AppConfigStore) {
        /**
         * This is computed once, when the companion first initializes, so a later user change in
         * the same process keeps using the first file.
         */
        private var prefsName = "OCHA_APP_CONFIG${SessionState.getUserId()}"
    }
}
