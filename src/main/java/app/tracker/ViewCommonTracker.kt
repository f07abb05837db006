/*
 * Keeps common data in a Bundle and merges it into view payloads. A view operation merges the data
 * under view_common, flags the view as sent, and reports a first-view UTM event once. An auto_view
 * operation merges under auto_pv_common only after a view was sent, then clears all state. Empty
 * common data or any other operation yields null.
 */
package app.tracker

import android.os.Bundle
import com.google.gson.JsonObject
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.model.EventDataSource

object ViewCommonTracker {

    private var commonData = Bundle()
    private var viewCommonSent = false
    private var utmReported = false

    @Suppress("UNCHECKED_CAST")
    private fun mergeCommon(
        sourceData: Map<String, Any>?,
        key: String
    ): Map<String, Any> {
        val common = getCommonData()
        val merged = sourceData.orEmpty().toMutableMap()

        // Example: source {view_common: {a: 1, b: 2}} with common {b: 3} gives {a: 1, b: 3},
        // because common values win over a Map. With a JsonObject, the object's own keys win. Any
        // other or absent value is replaced by common.
        when (val viewCommon = merged[key]) {
            is Map<*, *> -> {
                val nested = (viewCommon as Map<String, Any>).toMutableMap()
                common.forEach { (k, v) -> nested[k] = v }
                merged[key] = nested
            }
            is JsonObject -> {
                val nested = mutableMapOf<String, Any>()
                common.forEach { (k, v) -> nested[k] = v }
                viewCommon.keySet().forEach { k ->
                    nested[k] = viewCommon.get(k)
                }
                merged[key] = nested
            }
            else -> {
                merged[key] = common
            }
        }
        return merged.toMap()
    }

    private fun reset() {
        commonData = Bundle()
        viewCommonSent = false
        utmReported = false
    }

    private fun autoPv(sourceData: Map<String, Any>?): Map<String, Any>? {
        if (!viewCommonSent) return null
        val merged = mergeCommon(sourceData, "auto_pv_common")
        // Reset empties the common data, so attachCommon returns null until data is set again, and
        // the UTM report can fire once more.
        reset()
        return merged
    }

    private fun view(sourceData: Map<String, Any>?): Map<String, Any> {
        val merged = mergeCommon(sourceData, "view_common")
        viewCommonSent = true
        reportFirstViewUtm()
        return merged
    }

    private fun reportFirstViewUtm() {
        // This flag limits the UTM report to once per reset cycle.
        if (utmReported) return
        val payload = EventDataSource().apply {
            operation = "action_first_view_utm_report"
            page_type = "affiliate_landing_page"
            data = HashMap<String?, Any?>(getCommonData())
        }
        TrackerFactory.getUbtTracker().trackEvent(payload)
        utmReported = true
    }

    fun getCommonData(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        for (key in commonData.keySet()) {
            val value = commonData.get(key)
            // Null Bundle values are skipped because the map holds only non-null values.
            if (value != null) {
                map[key] = value
            }
        }
        return map
    }

    fun attachCommon(
        operation: String,
        sourceData: Map<String, Any>?,
    ): Map<String, Any>? {
        if (commonData.isEmpty) return null
        return when (operation) {
            "view" -> view(sourceData)
            "auto_view" -> autoPv(sourceData)
            else -> null
        }
    }
}
