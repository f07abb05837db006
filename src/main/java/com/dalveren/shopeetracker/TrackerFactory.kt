// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker

import android.util.Base64
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.utils.GsonUtils

/**
 * The trackers the app reports through. Each report is handed to [ShopeeTracker], which keeps and
 * logs it; nothing is sent elsewhere.
 */
object TrackerFactory {
    /** Type of an APM report (protobuf bytes, kept as Base64). */
    const val TYPE_APMS = 3

    /** Type of a user-behaviour event (kept as JSON). */
    const val TYPE_UBT = 1

    /**
     * One of each tracker for the process, created along with this object.
     */
    private val apmsTracker = ApmsTracker()
    private val ubtTracker = UbtTracker()

    @JvmStatic
    fun getApmsTracker(): ApmsTracker = apmsTracker

    @JvmStatic
    fun getUbtTracker(): UbtTracker = ubtTracker

    /**
     * The internal constructor means code outside the module reaches the trackers only through the
     * getters.
     */
    class ApmsTracker internal constructor() {
        fun track(data: ByteArray) {
            // NO_WRAP keeps the Base64 text on one line with no line breaks; the report is dropped
            // while the tracker is not set up, as UserAction.log shows.
            ReportAction(TYPE_APMS, Base64.encodeToString(data, Base64.NO_WRAP)).log()
        }
    }

    class UbtTracker internal constructor() {
        fun trackEvent(event: EventDataSource) {
            // Compact JSON, since pretty is false.
            ReportAction(TYPE_UBT, GsonUtils.toJson(event, false)).log()
        }
    }

    /**
     * Every report has id 0; only the type, 3 or 1, tells the two kinds apart.
     */
    private class ReportAction(override val type: Int, private val data: String) : UserAction(0) {
        override fun getActionData(): String = data
    }
}
