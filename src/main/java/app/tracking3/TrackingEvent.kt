/*
 * Builds one tracking event by passing the caller's event fields to the base info type and adding
 * fields that Gson serializes under the given names. Every property initializer runs at
 * construction, so the event id, shop id, company id, app version, platform and country are
 * captured when the event is created, not when it is sent.
 */
package app.tracking3

import app.common.NetworkUtils2
import app.model.version.ServerUrls
import app.report.SessionState
import tracking.TrackingEvent as EventInfo
import com.google.gson.annotations.SerializedName
import com.dalveren.shopeetracker.model.InfoV3

class TrackingEvent(eventInfo: EventInfo) : InfoV3(
        eventInfo.pageType,
        eventInfo.pageSection,
        eventInfo.targetType,
        eventInfo.action,
        0,
        eventInfo.data
) {
    /**
     * A fixed string sent with every event.
     */
    @SerializedName("version")
    private var version = "1.2.2"

    /**
     * A unique id generated for the event
     */
    @SerializedName("event_id")
    private var eventId: String = SessionState.generateId()

    @SerializedName("userid")
    private var userId: Long = SessionState.getShopId()

    @SerializedName("deviceid")
    private var deviceId: Long = SessionState.getCompanyId()

    @SerializedName("platform_implementation")
    private var platformImplementation: String = "android"

    /**
     * The app version code.
     */
    @SerializedName("app_version")
    private var appVersionCode: Int = NetworkUtils2.getVersionCode()

    @SerializedName("platform")
    private var platform: String = resolvePlatform()

    @SerializedName("country")
    private var country: String = resolveCountryCode()

    @SerializedName("event_timestamp")
    private var eventTimestamp: Long = eventInfo.timestamp

    // Maps the app flavor to its country code
    private fun resolveCountryCode(): String {
        // The subject is the constant "thai", so this always returns "th".
        return when ("thai") {
            "vietnam" -> "vn"
            "thai" -> "th"
            "indo" -> "id"
            else -> ""
        }
    }

    private fun resolvePlatform(): String {
        return when (ServerUrls.primaryEnv) {
            // Only these two environment values report "other". Every other value reports
            // "android_app".
            4354, 4355 -> "other"
            else -> "android_app"
        }
    }
}
