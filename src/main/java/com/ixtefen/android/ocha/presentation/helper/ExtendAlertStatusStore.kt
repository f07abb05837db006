/*
 * Remembers, per shop, the last subscription alert type, when it was shown and the last
 * restriction type, all in private SharedPreferences. Each key carries the current SessionState
 * shop id, so after a shop switch, reads and writes use a different set of values. The companion
 * builds the instance from a Context through SafeLazy.
 */
package com.ixtefen.android.ocha.presentation.helper

import android.content.Context
import android.content.SharedPreferences
import com.ixtefen.android.ocha.presentation.view.activity.SubscriptionAlertType
import app.report.SessionState
import app.payment3.SafeLazy

class ExtendAlertStatusStore private constructor(context: Context) {
    companion object : SafeLazy<ExtendAlertStatusStore, Context>(::ExtendAlertStatusStore)

    private val prefs: SharedPreferences = context.getSharedPreferences("OCHA_EXTEND_ALERT_STATUS", Context.MODE_PRIVATE)

    fun setLastAlertType(alertType: SubscriptionAlertType?) {
        alertType?.let {
            // The alert type is stored by enum ordinal; a null argument leaves the stored value
            // unchanged.
            prefs.edit().putInt("OCHA_LAST_ALERT_TYPE_${SessionState.getShopId()}", it.ordinal).apply()
        }
    }
    /**
     * Gives -1 when nothing is stored, which findSubscriptionType turns into null.
     */
    fun getLastAlertType() = prefs.getInt("OCHA_LAST_ALERT_TYPE_${SessionState.getShopId()}", -1).let { findSubscriptionType(it) }

    fun setLastAlertTimestamp(timestamp: Long?) {
        timestamp?.let {
            prefs.edit().putLong("OCHA_LAST_ALERT_TIMESTAMP_${SessionState.getShopId()}", it).apply()
        }
    }
    fun getLastAlertTimestamp() = prefs.getLong("OCHA_LAST_ALERT_TIMESTAMP_${SessionState.getShopId()}", 0)

    fun setLastRestrictionType(restrictionType: Int?) {
        restrictionType?.let {
            prefs.edit().putInt("OCHA_LAST_RESTRICTION_TYPE_${SessionState.getShopId()}", restrictionType).apply()
        }
    }
    fun getLastRestrictionType() = prefs.getInt("OCHA_LAST_RESTRICTION_TYPE_${SessionState.getShopId()}", 0)

    private fun findSubscriptionType(code: Int): SubscriptionAlertType? {
        // Only BLOCKED, WARNING and REMIND are recognised; any other ordinal gives null.
        return if (code == SubscriptionAlertType.BLOCKED.ordinal) {
            SubscriptionAlertType.BLOCKED
        } else if (code == SubscriptionAlertType.WARNING.ordinal) {
            SubscriptionAlertType.WARNING
        } else if (code == SubscriptionAlertType.REMIND.ordinal) {
            SubscriptionAlertType.REMIND
        } else {
            null
        }
    }

}
