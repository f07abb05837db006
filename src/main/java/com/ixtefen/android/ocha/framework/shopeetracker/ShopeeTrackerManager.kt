/*
 * Sends the app's analytics events to the tracker SDK, which is configured once while the instance
 * is built. The init block points the SDK at URLs from ShopeeTracker2, optionally supplies an
 * OkHttpClient, and registers both a tracking-meta factory and a config object that reads session
 * and device tokens on demand. Every track method builds a TrackingEvent, and the ones that send
 * end in trackEvent. Print events are two-step: trackClick stores an event by id, and a later
 * trackTransaction with the same id takes it out, adds printer values and sends it.
 */
package com.ixtefen.android.ocha.framework.shopeetracker

import app.analytics.AnalyticsTracker
import android.app.Application
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.bimodel.TrackingMeta
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface
import com.dalveren.shopeetracker.model.AbtestExperimentsData
import com.dalveren.shopeetracker.model.TrackingEventV3
import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.model.UserActionV3
import com.dalveren.shpssdk.SHPSSDK
import app.common.DeviceInfo
import app.report.SessionState
import app.report.StringUtils
import okhttp3.OkHttpClient
import tracking.TrackingEvent
import tracking.TrackingPage
import app.tracking3.TrackingEvent as TrackingInfo
import java.util.concurrent.ConcurrentHashMap

class ShopeeTrackerManager private constructor(
    val application: Application,
    httpClient: OkHttpClient?
) : AnalyticsTracker {

    /**
     * Holds click events waiting for their matching transaction; only trackTransaction with the
     * same id removes an entry.
     */
    private val pendingPrints: ConcurrentHashMap<String, TrackingEvent> = ConcurrentHashMap()

    companion object {
        @JvmStatic
        fun create(application: Application, httpClient: OkHttpClient?): ShopeeTrackerManager {
            return ShopeeTrackerManager(application, httpClient)
        }
    }

    init {
        val builder = ShopeeTracker.Builder(application)
            .setConfigUrl(ShopeeTracker2.INSTANCE.trackConfigUrl)
            .setTrackingUrl(ShopeeTracker2.INSTANCE.eventBatchUrl)
            .setApmsTrackingUrl(ShopeeTracker2.INSTANCE.patronusUrl)
            .setEnabled(true)
            .setMonitorEnabled(true)
        if (httpClient != null) {
            // The builder takes a lambda, which returns this same client every time the SDK asks
            // for one.
            builder.setHttpClient { httpClient }
        }
        ShopeeTracker.initialize(builder)

        // initTrackingMeta reaches the SDK through getInstance, so it runs after initialize.
        initTrackingMeta()

        ShopeeTracker.getInstance()
            .setConfigInstance(object : ShopeeTrackerConfigInterface {
                override fun getFingerPrint(): String? {
                    return SHPSSDK.getInstance().getRiskToken(application)
                }

                override fun getShortDfpToken(): String? {
                    return SHPSSDK.getInstance().shortToken
                }

                override fun getToken(): String? {
                    return SessionState.getLoginResponse()?.token?.loginToken
                }

                override fun getUserId(): Long? {
                    return SessionState.getUserId()
                }

                override fun getExpData(key: String): AbtestExperimentsData? {
                    return null
                }

                override fun getExtraData(): Map<String, Any>? {
                    return mapOf("shopId" to SessionState.getShopId())
                }

                override fun getAppsflyerId(): String? {
                    return null
                }

                override fun getRNVersion(): String? {
                    return null
                }

                override fun getSecurityData(): Map<String, Any>? {
                    return null
                }

                override fun getSignature(): String? {
                    return null
                }
            })
    }

    private fun resolveCountryCode(): String {
        // With flavor fixed to "thai", this returns "TH".
        val flavor = "thai"
        return when {
            "thai" == flavor -> "TH"
            "vietnam" == flavor -> "VN"
            "indo" == flavor -> "ID"
            else -> ""
        }
    }

    private fun initTrackingMeta() {
        // The lambda runs whenever the SDK asks for meta and builds a fresh TrackingMeta each
        // time.
        ShopeeTracker.getInstance().setTrackingMetaFunction {
            val trackingMeta: TrackingMeta = TrackingMeta()
            trackingMeta.locale = resolveCountryCode()
            trackingMeta.app_version = "1.41.0"
            trackingMeta.finger_print = DeviceInfo.getDeviceKey()
            trackingMeta.advertising_id = ""
            trackingMeta.appId = DeviceInfo.getShopeeAppId()
            trackingMeta
        }
    }

    private fun isNotEmpty(text: String?): Boolean {
        return !StringUtils.isEmpty(text)
    }

    /**
     * Nothing is sent here; the event waits in pendingPrints and replaces any earlier click with
     * the same id.
     */
    override fun trackClick(id: String, printLabel: String, tabName: String?, target: String?) {
        val eventInfo = TrackingEvent(
            "action_print",
            printLabel,
            tabName,
            target,
            System.currentTimeMillis()
        )
        pendingPrints[id] = eventInfo
    }

    override fun trackView(
        printLabel: String,
        tabName: String?,
        target: String?,
        value: String,
        printerType: String
    ) {
        // Unlike a click, a view is sent at once with its printer values.
        val eventInfo = TrackingEvent(
            "action_print",
            printLabel,
            tabName,
            target,
            System.currentTimeMillis()
        )
        eventInfo.setPrinterValues(value, printerType)
        trackEvent(eventInfo)
    }

    override fun trackTransaction(
        id: String,
        value: String,
        label: String,
        tabName: String?,
        target: String?,
        printerType: String
    ) {

        // A stored click for id is preferred; with an empty id the map is not consulted.
        var eventInfo: TrackingEvent? =
            if (isNotEmpty(id)) {
                pendingPrints[id]
            } else null


        // Without a stored click, a new event is built from label; if label is empty too, nothing
        // is sent.
        if (eventInfo == null) {
            if (isNotEmpty(label)) {
                eventInfo = TrackingEvent(
                    "action_print",
                    label,
                    tabName,
                    target,
                    System.currentTimeMillis()
                )
            }
        } else {
            // A stored click is used once, so a second transaction with this id falls back to
            // label.
            pendingPrints.remove(id)
        }


        eventInfo?.let {
            it.setPrinterValues(value, printerType)
            trackEvent(it)
        }
    }

    override fun trackAction(action: String, pageType: String, tabName: String?, target: String?) {
        var eventInfo = TrackingEvent(action, pageType, tabName, target)
        trackEvent(eventInfo)
    }

    override fun trackObject(action: String, page: TrackingPage) {
        var eventInfo = TrackingEvent(action, page.pageType, page.pageSection, page.targetType)
        trackEvent(eventInfo)
    }


    override fun trackEvent(eventInfo: TrackingEvent) {
        // The event is wrapped through TrackingInfo and TrackingEventV3 into the SDK's action
        // type, and log hands it to the SDK.
        val action: UserAction = UserActionV3.create(TrackingEventV3(TrackingInfo(eventInfo)))
        action.log()
    }
}
