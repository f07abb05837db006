/*
 * Builds one serializable analytics event record from a TrackingEvent builder, and fills the rest
 * from device, network, session, tracking-meta and config singletons at the moment of
 * construction. All the work happens in the init block. It reads the builder once, merges common
 * view fields and security data into the payload, picks experiment group ids, samples the device
 * fingerprint, asks the user-path tracker for path info and builds the extra data. The
 * @SerializedName annotations give the JSON keys when Gson writes the object, and Gson leaves out
 * the transient status field.
 */
package app.tracking2

import app.tracker.TrackingPayloadBuilder
import app.tracker.ViewCommonTracker
import app.tracking.PageRecordStore
import app.userpath.UserPathTracker
import com.google.gson.annotations.SerializedName
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.config.BlockBurstHandler
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.utils.NTPHelper
import com.dalveren.shopeetracker.utils.NetworkUtils

class TrackEvent constructor(builder : TrackingEvent) {

    /**
     * Fixed constants written into every payload; they never come from the builder.
     */
    @SerializedName("os")
    private val os : String = "android"

    @SerializedName("type")
    private val type : String = "v4"

    // event basic info
    @SerializedName("operation")
    val operation : String = builder.operation

    @SerializedName("page_type")
    val pageType : String? = builder.pageType

    @SerializedName("page_section")
    val pageSection : String? = builder.pageSection

    @SerializedName("target_type")
    val targetType : String? = builder.targetType

    @SerializedName("position_id")
    val positionId : String? = builder.positionId

    @SerializedName("tracker_id")
    val trackerId : Long? = builder.trackerId

    @SerializedName("target_property")
    val targetProperty :Map<String,Any?>? = builder.targetProperty

    @SerializedName("target_type_ext")
    val targetTypeExt:String? = builder.targetTypeExt

    @SerializedName("target_property_ext")
    val targetPropertyExt:Map<String,Any?>? = builder.targetPropertyExt

    @SerializedName("ads_info")
    private val adsInfo:Map<String,Any?>? = builder.adsInfo

    @SerializedName("item_info")
    private val itemInfo:Map<String,Any?>? = builder.itemInfo

    /**
     * Set in init from the NTP helper rather than straight from the builder's createTime, so it
     * can differ from the device clock.
     */
    @SerializedName("event_timestamp")
    val eventTimestamp: Long

    @SerializedName("auto_view_id")
    private val autoViewId : String?

    @SerializedName("domain")
    private val domain : String?

    @SerializedName("user_agent")
    private val userAgent : String?

    @SerializedName("usage_id")
    private val usageId : Int

    @SerializedName("pub_id")
    private val pubId : String?

    @SerializedName("pub_context_id")
    private val pubContextId : String?

    // device info
    @SerializedName("os_version")
    private val osVersion : String?

    @SerializedName("brand")
    private val brand : String?

    @SerializedName("model")
    private val model : String?

    @SerializedName("wifi")
    private val wifi : Boolean

    @SerializedName("sdk_version")
    private val sdkVersion : String

    @SerializedName("de_device_id")
    private val deDeviceId :String?

    @SerializedName("platform_implementation")
    private val platformImplementation: String

    // event session info
    @SerializedName("session_id")
    private val sessionId : String?

    @SerializedName("sequence_id")
    private val sequenceId : Long

    // android tracking meta
    @SerializedName("app_id")
    private val appId : Int

    @SerializedName("app_version")
    private val appVersion : String?

    @SerializedName("country")
    private val country : String?

    @SerializedName("advertising_id")
    private val advertisingId: String?

    @SerializedName("device_id")
    private val deviceId : String?

    @SerializedName("install_channel")
    private val installChannel : Int

    @SerializedName("platform")
    private val platform: String

    // page enter trace
    @SerializedName("civ_id")
    private val civId: String?

    @SerializedName("last_civ_id")
    private val lastCivId: String?

    // security signature
    @SerializedName("signature")
    private val signature : String?

    @SerializedName("token")
    private val token : String?

    // exp info
    @SerializedName("exp_version")
    private val expVersion : Long?

    @SerializedName("exp_group_id")
    private val expGroupId: List<Long>?

    //UserId
    @SerializedName("user_id")
    private val userId: Long?

    @SerializedName("rn_version")
    private val rnVersion: String?

    @SerializedName("dfp_sps")
    private val dfpSps: String?

    @SerializedName("data")
    val data :Map<String,Any?>?

    @SerializedName("pre_s")
    private val pre_s : PreSource?

    @SerializedName("lv_id")
    private val lvId: String?

    @SerializedName("v_id")
    private val v_id: String?

    @SerializedName("is_back")
    private val isBack: Boolean

    /**
     * Holds the payload from TrackingPayloadBuilder, which receives the NTP flags collected in
     * displayExtra.
     */
    @SerializedName("extra_data")
    private var extraData: Map<String,Any?>?

    // sdk inner field
    @Transient
    var status :Int = 6
        /**
         * Only init changes it: it starts at 6 and each later matching step overwrites it, so the
         * last match wins (12 over 9 over 8).
         */
        private set

    companion object {
        /**
         * Always yields four comma-separated fields, with null parts as empty strings; for
         * example, joinKey("action_install", s3 = "install_channel") gives
         * "action_install,,install_channel,", which matches an event with that operation and
         * targetType and with null or empty pageType and pageSection.
         */
        private fun joinKey(s1:String,s2:String? = null, s3:String? = null, s4:String? = null):String {
            return "$s1,${s2?:""},${s3?:""},${s4?:""}"
        }

        /**
         * Built on first lookup; an event whose four-part key is in this set gets the fingerprint
         * check below no matter what its sequence id is.
         */
        private val fingerPrintEventKeys: Lazy<Set<String>> = lazy {
            setOf(
                joinKey("action_install", s3 = "install_channel"),
                joinKey("action_app_come_foreground", s3 = "extra_info"),
                joinKey("action_install_extend", s3 = "install_extend_channel"),
                joinKey("action_install_report")
            )
        }

        /**
         * Events whose four-part key is in this set get the config's security data merged into
         * their data.
         */
        private val secureEventKeys: Lazy<Set<String>> = lazy {
            setOf(
                joinKey("action_install", s3 = "install_channel"),
                joinKey("action_app_come_foreground", s3 = "extra_info"),
                joinKey("action_install_extend", s3 = "install_extend_channel"),
                joinKey("action_install_report")
            )
        }

        private fun loadSecureEventKeys(): Set<String> {
            return secureEventKeys.value
        }

        private fun loadFingerPrintEventKeys(): Set<String> {
            return fingerPrintEventKeys.value
        }
    }


    init {
        // Returns a pair: first is the timestamp to send, and second says whether NTP is enabled;
        // both are used again when extraData is built.
        val timeStamp = NTPHelper.getTimeStamp(builder.createTime)
        this.eventTimestamp = timeStamp.first

        // These JSON fields take builder properties with different names: auto_view_id from
        // targetName, domain from clickId, user_agent from sessionId and usage_id from priority.
        this.autoViewId = builder.targetName
        this.domain = builder.clickId
        this.userAgent = builder.sessionId
        this.usageId = builder.priority
        this.pubId = builder.pubId
        this.pubContextId = builder.pubContextId

        // device info init
        this.osVersion = DeviceInfoManager.getAndroidVersion()
        this.brand = DeviceInfoManager.getBrand()
        this.model = DeviceInfoManager.getModel()
        this.wifi = NetworkUtils.isWiFiNetwork()
        this.sdkVersion = "4.8.3.2"
        this.deDeviceId = DeviceInfoManager.getFingerPrint()

        val positionName = builder.positionName
        // A null or empty positionName falls back to "android", so this field is never empty.
        this.platformImplementation = if(positionName != null && positionName.isNotEmpty()){
            positionName
        }else{
            "android"
        }

        // event session info init
        this.sessionId = SessionManager.getSessionId()
        // A builder-supplied timestamp takes the place of the session's sequence id, and
        // SessionManager is then not asked; the resulting number also drives the fingerprint
        // sampling below.
        this.sequenceId = builder.timestamp?: SessionManager.getSequenceId()


        // Throws IllegalStateException when the tracker has no trackingMeta, so the tracker must
        // be initialized before any event is constructed.
        val trackingMeta = ShopeeTracker.getInstance().trackingMeta?:throw IllegalStateException("you must call initialize trackingMeta first")
        // android tracking meta
        this.appId = trackingMeta.appId
        this.appVersion = trackingMeta.app_version
        this.country = trackingMeta.locale
        this.advertisingId = trackingMeta.advertising_id
        this.deviceId = trackingMeta.finger_print
        this.installChannel = trackingMeta.install_channel
        this.platform = trackingMeta.platform.value

        // page enter trace init
        this.civId = if (builder.pageId.isNullOrEmpty())PageRecordStore.instance.newCivId() else builder.pageId
        // Builder values win; the page record store is asked only when pageId or traceId is null
        // or empty.
        this.lastCivId = if (builder.traceId.isNullOrEmpty())PageRecordStore.instance.lastCivId() else builder.traceId

        // data
        var tmpData: Map<String,Any?>? = builder.data
        // Both view and auto_view get common fields attached, but only view records the page, and
        // a null pageType is recorded as an empty string.
        if ((operation == "view" || operation == "auto_view" )) {
            if (operation == "view") {
                PageRecordStore.instance.recordPage(pageType?:"")
            }
            // When attachCommon returns null, data stays as the builder gave it and status does
            // not change.
            ViewCommonTracker.attachCommon(operation, tmpData)?.let {
                // common fields attached
                status = 8
                tmpData = it
            }
        }

        // May be null; the calls below that go through ?. then give null, so signature, token,
        // user id, RN version, experiment data and fingerprint all end up null.
        val config = ShopeeTracker.getInstance().configInstance

        if (loadSecureEventKeys().contains(joinKey(operation,pageType,pageSection,targetType))) {
            // security data added
            status = 9
            // With Map plus, the right side wins on duplicate keys, so event data overrides
            // security data that has the same key; with no config only the event data is left, or
            // an empty map if that was null.
            tmpData = (config?.getSecurityData() ?: emptyMap()) + (tmpData ?: emptyMap())
        }

        // security signature init
        this.signature = config?.getSignature()
        this.token = config?.getToken()

        // experiment lookup key: operation.appId.pageType.pageSection.targetType
        val cacheKey = arrayOf(operation, appId.toString(), pageType ?:"", pageSection?:"",targetType?:"").toList().joinToString(".")
        // Null parts become empty strings, so operation "click", appId 5, pageType "home", no
        // section and targetType "banner" give "click.5.home..banner".
        var result = if(cacheKey.isNotEmpty()){
            config?.getExpData(cacheKey)
        }else{
            null
        }

        val defaultExpGroupId = result?.groupId

        // save deployment
        var deployExpIds : List<Long>? = null
        // Config group ids are kept only if the list is non-empty and has at most 1000 entries; a
        // list of 1200 is dropped whole, not trimmed.
        if(defaultExpGroupId != null && defaultExpGroupId.isNotEmpty() && defaultExpGroupId.size <= 1000){
            deployExpIds = defaultExpGroupId
        }

        val bepExpRecord = builder.beGroupId
        expVersion = result?.version

        // save exp bep local
        if(bepExpRecord != null && bepExpRecord.isNotEmpty() && bepExpRecord.size + (deployExpIds?.size ?: 0) <= 1000 ){
            // Builder ids are appended after the config ids only if the total stays within 1000:
            // 600 config ids plus 500 builder ids makes 1100, so the builder ids are dropped and
            // the 600 remain; with no config ids, up to 1000 builder ids are kept on their own.
            deployExpIds = (deployExpIds ?: emptyList()).plus(bepExpRecord)
        }
        // Null when neither source added any ids.
        expGroupId = deployExpIds

        this.userId = config?.getUserId()

        this.rnVersion = config?.getRNVersion()

        // attach the device fingerprint only to early, sampled or whitelisted events
        val firstEvent = sequenceId <= 10L
        // The fingerprint is sent for sequence ids up to 10, for every fifth id from 50 on (50,
        // 55, 60...), and for whitelisted keys; for example, ids 7 and 55 qualify, but 30 and 52
        // do not unless the key is whitelisted.
        val sampleGte50Event = sequenceId >= 50L && sequenceId % 5 == 0L
        val whiteListEvent = loadFingerPrintEventKeys().contains(joinKey(operation,pageType,pageSection,targetType))

        val dfpSps =  if (firstEvent || sampleGte50Event || whiteListEvent ) {
            val validFingerPrint = config?.getFingerPrint()?.takeIf {
                // A fingerprint over 3072 UTF-8 bytes becomes null instead of being cut, so an
                // event that qualifies can still send no fingerprint.
                it.toByteArray(Charsets.UTF_8).size <= 3 * 1024
            }
            validFingerPrint
        } else {
            null
        }
        this.dfpSps = dfpSps


        // save real data
        this.data = tmpData

        // user path
        val pathInfo = UserPathTracker.onEvent(this)
        // The path tracker was given this object before these fields and extraData were assigned,
        // so it sees them unset; data and all earlier fields are already filled.
        this.pre_s = pathInfo.info
        this.lvId = pathInfo.lvId
        this.v_id = pathInfo.vId
        this.isBack = pathInfo.isVisited

        val displayExtra = mutableMapOf<String,Any?>()
        // Extras are added only when NTP is enabled, and device_timestamp only when the sent
        // timestamp differs from the builder's createTime.
        if(timeStamp.second){
            displayExtra.put("enable_ntp",true)
            if(builder.createTime != eventTimestamp){
                // 表示NTP 调整过时间
                displayExtra.put("device_timestamp",builder.createTime)
            }
        }
        // Every event built here passes sdk = true, along with the possibly null config.
        this.extraData = TrackingPayloadBuilder.buildPayload(operation,pageType,pageSection,targetType,trackingMeta,config,displayExtra, sdk = true)
        // mark events that hit the burst blocking rule
        val isBurstBlockKey = BlockBurstHandler.checkIsBurst(operation,pageType,pageSection,targetType)
        // Checked last, so a burst match overrides any earlier status value.
        if (isBurstBlockKey) {
            status = 12
        }
    }

}
