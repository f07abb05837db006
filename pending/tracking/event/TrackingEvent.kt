/*
 * Builds the Gson-serialized v4 event body from an EventDataBuilder, reading every value once in
 * the init block. It merges the builder's fields with device and network details, ShopeeTracker's
 * trackingMeta and its optional config. Construction throws IllegalStateException if trackingMeta
 * has not been set. Along the way it looks up experiment data by a test id, merges experiment and
 * benefit group ids under a 1000-entry cap, drops an oversized fingerprint, and raises the
 * priority of a fixed set of install and foreground events.
 */
package tracking.event

import app.tracker.TrackingPayloadBuilder
import com.google.gson.annotations.SerializedName
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.utils.NetworkUtils

/**
 * app event data payload
 *
 *  - operation  : target operation key
 *  - page_type : tracking page type key
 *  - page_section : where the operation happened
 *  - target_type : the action of the operation
 *  - data : detailed operation data
 *  - app_version : app version
 *  - brand : brand name
 *  - event_timestamp : event generate time
 */
class TrackingEvent(builder: EventDataBuilder) {

    /**
     * Fixed to "android" in init; the annotation gives the JSON key Gson writes.
     */
    @SerializedName("os")
    private val os: String

    /**
     * Always "v4" for events built by this class.
     */
    @SerializedName("type")
    private val type: String

    @SerializedName("operation")
    val operation: String

    @SerializedName("page_type")
    private val pageType: String?

    @SerializedName("page_section")
    private val pageSection: String?

    @SerializedName("target_type")
    private val targetType: String?

    @SerializedName("position_id")
    private val positionId: String?

    @SerializedName("tracker_id")
    private val trackerId: Long?

    @SerializedName("target_property")
    private val targetProperty: Map<String, Any>?

    @SerializedName("target_type_ext")
    private val targetTypeExt: String?

    @SerializedName("target_property_ext")
    private val targetPropertyExt: Map<String, Any>?

    @SerializedName("domain")
    private val domain: String?

    @SerializedName("user_agent")
    private val userAgent: String?

    @SerializedName("event_timestamp")
    private val eventTimestamp: Long

    @SerializedName("pub_id")
    private val pubId: String?

    @SerializedName("pub_context_id")
    private val pubContextId: String?

    @SerializedName("os_version")
    private val osVersion: String

    @SerializedName("brand")
    private val brand: String

    @SerializedName("model")
    private val model: String

    @SerializedName("wifi")
    private val wifi: Boolean

    @SerializedName("sdk_version")
    private val sdkVersion: String

    /**
     * Serialized as de_device_id, but filled from DeviceInfoManager.getFingerPrint(), not from
     * trackingMeta.
     */
    @SerializedName("de_device_id")
    private val deviceId: String?

    @SerializedName("platform_implementation")
    private val platformImplementation: String?

    @SerializedName("app_id")
    private val appId: Int

    @SerializedName("app_version")
    private val appVersion: String

    @SerializedName("country")
    private val country: String

    /**
     * The fingerPrint property below is serialized under the key device_id and filled from
     * trackingMeta.finger_print.
     */
    @SerializedName("advertising_id")
    private val advertisingId: String?

    @SerializedName("device_id")
    private val fingerPrint: String?

    @SerializedName("install_channel")
    private val installChannel: Int

    @SerializedName("platform")
    private val platform: String?

    @SerializedName("signature")
    private val signature: String?

    @SerializedName("token")
    private val token: String?

    @SerializedName("user_id")
    private val userId: Long?

    @SerializedName("rn_version")
    private val rnVersion: String?

    @SerializedName("exp_version")
    private val expVersion: Long?

    @SerializedName("exp_group_id")
    private val expGroupId: List<Long>?

    @SerializedName("ads_info")
    private val adsInfo: Map<String, Any>?

    @SerializedName("item_info")
    private val itemInfo: Map<String, Any>?

    @SerializedName("session_id")
    private val sessionId: String?

    @SerializedName("sequence_id")
    private val sequenceId: Long?

    @SerializedName("dfp_sps")
    private val dfpSps: String?

    @SerializedName("extra_data")
    private val extraData: Map<String, Any>?

    @SerializedName("data")
    private val data: Map<String, Any>?

    @Transient
    var priority: Int

    /**
     * Runs the whole assembly, so each property below is fixed once the constructor returns;
     * device, network and session values reflect the moment of construction.
     */
    init {
        os = "android"
        type = "v4"
        // Default priority, raised to 10 further down for keys in actionSet. The field is
        // @Transient, so Gson leaves it out of the JSON.
        priority = 7
        operation = builder.operation
        pageType = builder.pageType
        pageSection = builder.pageSection
        targetType = builder.targetType
        // Copies the builder's map so later changes to the builder's map do not alter this event.
        val oriData = builder.data?.toMutableMap() ?: mutableMapOf()
        // an empty data map is not sent
        data = if (oriData.isEmpty()) null else oriData
        positionId = builder.positionId
        trackerId = builder.trackerId
        targetProperty = builder.targetProperty
        targetTypeExt = builder.targetTypeExt
        targetPropertyExt = builder.targetPropertyExt
        domain = builder.domain
        userAgent = builder.userAgent
        eventTimestamp = builder.eventTimestamp
        pubId = builder.pubId
        pubContextId = builder.pubContextId
        osVersion = DeviceInfoManager.getAndroidVersion()
        brand = DeviceInfoManager.getBrand()
        model = DeviceInfoManager.getModel()
        wifi = NetworkUtils.isWiFiNetwork()
        sdkVersion = "4.8.3.2"
        deviceId = DeviceInfoManager.getFingerPrint()
        // A null or empty platformImplementation falls back to "android".
        platformImplementation = builder.platformImplementation.takeUnless { it.isNullOrEmpty() } ?: "android"
        // trackingMeta is required because appId, version, locale and install channel are non-null
        // properties. The config below may be null, which leaves signature, token, userId,
        // rnVersion and the experiment fields null.
        val trackingMeta = ShopeeTracker.getInstance().trackingMeta
            ?: throw IllegalStateException("you must call initialize trackingMeta first")
        appId = trackingMeta.appId
        appVersion = trackingMeta.app_version
        country = trackingMeta.locale
        advertisingId = trackingMeta.advertising_id
        fingerPrint = trackingMeta.finger_print
        installChannel = trackingMeta.install_channel
        platform = trackingMeta.platform.value
        val config = ShopeeTracker.getInstance().configInstance
        signature = config?.signature
        token = config?.token
        userId = config?.userId
        rnVersion = config?.getRNVersion()
        // Uses trackerId as the test id when present. Otherwise it joins operation, appId,
        // pageType, pageSection and targetType with dots, with nulls becoming empty, e.g.
        // "action_x", 5, null, null, null gives "action_x.5...".
        val testId = trackerId?.toString() ?: listOf(operation, "${appId}", pageType ?: "", pageSection ?: "", targetType ?: "").joinToString(".")
        val expData = if (testId.isNotEmpty()) config?.getExpData(testId) else null
        // Experiment group ids are dropped when the list is missing, empty or longer than 1000
        // entries.
        val expGroups =
            if (expData == null || expData.groupId.isNullOrEmpty()) {
                null
            }
            else if (expData.groupId.size > 1000) {
                null
            }
            else {
                expData.groupId
            }
        val benefitGroups = builder.beGroupId
        expVersion = expData?.version
        // Benefit ids are appended after the experiment ids only if the combined size stays within
        // 1000. For example, 998 experiment ids and 3 benefit ids make 1001, so only the 998
        // experiment ids are sent. With no benefit ids, the result is expGroups, which may be
        // null.
        expGroupId =
            if (benefitGroups.isNullOrEmpty() || (benefitGroups.size + (expGroups?.size ?: 0)) > 1000) {
                expGroups
            } else {
                (expGroups ?: listOf()) + benefitGroups
            }

        // adjust event priority
        val actionKey =
            buildKey(operation, pageType, pageSection, targetType)
        // Example: operation "action_install" with targetType "install_channel" and no page fields
        // builds "action_install,,,install_channel", which matches the set.
        if (actionSet.contains(actionKey)) {
            priority = 10
        }

        // initialize ads info
        adsInfo = builder.adsInfo
        itemInfo = builder.itemInfo
        // session id
        sessionId = SessionManager.getSessionId()
        // event sequence id
        sequenceId = builder.sequenceId
        // dfp
        val configFingerPrint = config?.fingerPrint
        // dfp_sps max len is 3K
        dfpSps =
            if (configFingerPrint != null && configFingerPrint.toByteArray(Charsets.UTF_8).size <= 3072) {
                configFingerPrint
            } else {
                null
            }
        // header extra data
        extraData = TrackingPayloadBuilder.buildPayload(operation, pageType, pageSection, targetType, trackingMeta, config, null, false)
    }

    companion object {
        /**
         * Joins the four keys with commas, with nulls becoming empty, so
         * buildKey("action_install_report") gives "action_install_report,,,". Keys must match
         * exactly for the priority lookup.
         */
        private fun buildKey(operation: String, pageType: String? = null, pageSection: String? = null, targetType: String? = null): String {
            return "${operation},${pageType ?: ""},${pageSection ?: ""},${targetType ?: ""}"
        }

        /**
         * Resolves the lazy set on first access and returns the same set after that.
         */
        private val actionSet: Set<String>
            get() = theActionSet.value

        // events sent with raised priority
        private val theActionSet = lazy {
            // Holds four keys; only these exact combinations get priority 10.
            setOf(
                buildKey("action_install", targetType = "install_channel"),
                buildKey("action_app_come_foreground", targetType = "extra_info"),
                buildKey("action_install_extend", targetType = "install_extend_channel"),
                buildKey("action_install_report"),
            )
        }
    }
}
