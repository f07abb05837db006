/*
 * Assembles the extra data map attached to a tracking event. buildPayload starts from a copy of
 * the config's extraData. It then layers on the install channel, the pre-install name, the short
 * config token, the MMP id, the caller's data, the OAID and the advertising id. Install and
 * foreground events can also get a boot time and time zone. A later put replaces an earlier key of
 * the same name. getBootTime derives the boot moment from wall time, preferring NTP-corrected
 * time.
 */
package app.tracker

import android.os.SystemClock
import com.dalveren.shopeetracker.bimodel.TrackingMeta
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface
import com.dalveren.shopeetracker.mmp.MMPIDHandler
import com.dalveren.shopeetracker.mmp.OAIDHelper
import com.dalveren.shopeetracker.utils.ADIDHelper
import com.dalveren.shopeetracker.utils.NTPHelper
import java.util.TimeZone

object TrackingPayloadBuilder {

    private val installAndForegroundActions = listOf(
        "action_install",
        "action_app_come_foreground",
    )

    fun buildPayload(
        operation: String,
        targetType: String?,
        pageType: String?,
        pageSection: String?,
        meta: TrackingMeta,
        stci: ShopeeTrackerConfigInterface?,
        otherData: Map<String, Any> = emptyMap(),
        addBootTime: Boolean,
    ): Map<String, Any>? {
        // Copying means added keys never touch the config's own map; a null config or null
        // extraData starts the map empty.
        val data = stci?.extraData?.toMutableMap() ?: mutableMapOf()

        meta.install_channel_str?.let {
            data["install_channel"] = it
        }

        if (operation == "action_install") {
            meta.af_pre_install_name?.let {
                data["AF_PRE_INSTALL_NAME"] = it
            }
        }

        if (operation in listOf("view", "click")) {
            // Only view and click get this key, and a token over 500 characters is skipped rather
            // than truncated.
            stci?.shortDfpToken?.let {
                (if (it.length <= 500) it else null)?.let { token ->
                    data["sdfp_cs"] = token
                }
            }
        }

        MMPIDHandler.getMMPIDBy(
            operation,
            targetType,
            pageType,
            pageSection,
        )?.let {
            data["mmp_id"] = it
        }

        // otherData goes in after mmp_id, so it can override every key set so far, but OAID, adid,
        // boot and timezone can still override it.
        data.putAll(otherData)

        OAIDHelper.getOAIDBy(
            operation,
            targetType,
            pageType,
            pageSection,
        )?.let {
            // An empty id is left out, so the key is absent rather than blank.
            if (it.isNotEmpty()) {
                data["OAID"] = it
            }
        }

        ADIDHelper.getAdvertisingId().let {
            if (it.isNotEmpty()) {
                data["adid"] = it
            }
        }

        // Both conditions are needed: with addBootTime false, install and foreground events carry
        // no boot or timezone.
        if (addBootTime && operation in installAndForegroundActions) {
            data["boot"] = getBootTime()
            data["timezone"] = TimeZone.getDefault().id
        }

        // Returns null instead of an empty map, so callers must handle null when no key was added.
        return data.takeUnless { it.isEmpty() }
    }

    /**
     * 启动时间：当前时间（NTP 校准可用时使用校准后时间）减去 elapsedRealtime
     */
    private fun getBootTime(): Long {
        val currentTime = System.currentTimeMillis()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Example: a wall time of 1,000,000 ms and 250,000 ms since boot give a boot time of
        // 750,000. When the pair's flag is true, its corrected time replaces the wall time.
        return NTPHelper.getTimeStamp(currentTime).let {
            if (it.second) {
                it.first - elapsedRealtime
            } else {
                currentTime - elapsedRealtime
            }
        }
    }
}
