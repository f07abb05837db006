/*
 * Chooses, once per instance, whether install attribution comes from deferred deep links (DDL) or
 * from AppsFlyer callbacks, and sends the single DDL request. setDDLConfig and runCallback both
 * run on the single-thread ExecutorsManager.dataService, so they see the flags and queues in call
 * order. Callbacks that arrive before the config is loaded are held, then drained once the choice
 * is made. sendDDL posts its DDL result through runCallback(false), so handleData on success runs
 * only when DDL was chosen.
 */
package com.dalveren.shopeetracker.mmp

import app.safe.SafeRunHelper
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.config.model.Config
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.HttpClientHelper
import com.dalveren.shopeetracker.utils.Logger
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import kotlin.math.abs

internal class DDLUtil {

    /**
     * Stays false until setDDLConfig's first task runs; until then runCallback queues callbacks
     * instead of running them.
     */
    private var hasLoadRemoteDDLConfig = false
    private var hasRequestDDL = false
    private var useDDL = false
    private val loggerHandler by lazy { ShopeeTracker.instance.handler }
    /**
     * Only the most recent non-AppsFlyer callback is kept, because a later one overwrites it,
     * while AppsFlyer callbacks all accumulate in the list below.
     */
    private var ddlCallback: (() -> Unit)? = null
    private val appsflyerCallbacks: ArrayList<() -> Unit> = arrayListOf()

    var googleDDL: String? = null
    var metaDDL: String? = null
    var googleTimestamp: Long? = null

    fun runCallback(isAppsflywerCallback: Boolean, callback: () -> Unit) {
        ExecutorsManager.dataService.execute(SafeRunHelper.wrapRunnable {
            if (!hasLoadRemoteDDLConfig) {
                if (isAppsflywerCallback) {
                    appsflyerCallbacks.add(callback)
                } else {
                    ddlCallback = callback
                }
                return@wrapRunnable
            }
            // Once the config is loaded, a callback runs only when its kind matches the chosen
            // source: AppsFlyer callbacks when useDDL is false, DDL callbacks when it is true; any
            // other callback is dropped.
            if (!useDDL && isAppsflywerCallback || useDDL && !isAppsflywerCallback) {
                callback.invoke()
            }
        })
    }

    fun sendDDL(actionInstallId: String, data: Map<String, Any>, ddlInterface: DDLInterface) {
        // Makes the request at most once per instance; this check and set run on the calling
        // thread, not on the data executor.
        if (hasRequestDDL) return
        hasRequestDDL = true
        val url = ddlInterface.getUrl()
        val requestData = data.toMutableMap()

        googleDDL?.let {
            requestData.put("google_ddl", it)
        }
        metaDDL?.let {
            requestData.put("meta_ddl", it)
        }
        googleTimestamp?.let {
            requestData.put("google_click_timestamp", it)
        }
        // The meta install referrer is stored as a JSON string, not as a nested object.
        ThirdReferrerHandler.queryMetaReferrer()?.let {
            requestData.put("meta_install_referrer", GsonUtils.toJson(it, false))
        }
        val body = DDLModel(actionInstallId, requestData.toMap())
        val requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(body, false))
        // The start event uses empty strings and "0" for DDL values that were never set.
        TrackerFactory.ubtTracker.track(EventDataSource().also {
            it.operation = "action_ddl_start"
            it.data = mapOf(
                "action_install_id" to actionInstallId,
                "start_time" to System.currentTimeMillis(),
                "meta_ddl" to (metaDDL ?: ""),
                "google_ddl" to (googleDDL ?: ""),
                "google_ddl_timestamp" to (googleTimestamp ?: 0L).toString()
            )
        })
        try {
            // Runs synchronously and blocks the calling thread until the response arrives.
            val response = HttpClientHelper.api.sendDDL(url, requestBody).execute()
            if (response.isSuccessful) {
                // An empty body, or a non-successful status, returns without calling handleData.
                val res = response.body()?.string() ?: return
                val ddlData = JSONObject(res)
                // Routed through runCallback, so this waits for the config to load and is
                // discarded when AppsFlyer was chosen.
                runCallback(false) {
                    ddlInterface.handleData(ddlData)
                }
            } else {
                return
            }
        } catch (e: Exception) {
            // Network errors and JSON parse errors from the try block both reach handleData(null)
            // directly, without the useDDL check.
            ddlInterface.handleData(null)
            Logger.error(e)
        }
    }

    fun setDDLConfig(config: Config?) {
        ExecutorsManager.dataService.execute(SafeRunHelper.wrapRunnable {
            // Only the first config call decides; later calls are ignored even if they pass a
            // different config.
            if (hasLoadRemoteDDLConfig) return@wrapRunnable
            hasLoadRemoteDDLConfig = true
            var isDDLUser = false
            config?.let {
                val track_fingerprint = ShopeeTracker.instance.trackingMeta.finger_print ?: ""
                val device_fingerprint = DeviceInfoManager.fingerPrint
                // Whitelisted fingerprints always use DDL; others are bucketed by device fingerprint hash.
                isDDLUser =
                    if (it.ddlWhitelist.contains(track_fingerprint)) {
                        true
                    } else {
                        // Example: a hashCode of -1234 gives -1234 % 100 = -34 and an absolute
                        // value of 34, so a ddlPercentage of 50 selects DDL and one of 30 does
                        // not; a null percentage counts as 0 and never selects it.
                        val absValue = abs(device_fingerprint.hashCode() % 100)
                        (it.ddlPercentage ?: 0) > absValue
                    }
            }
            // With a null config, isDDLUser stays false and the AppsFlyer path is taken.
            useDDL = isDDLUser
            if (isDDLUser) {
                loggerHandler?.info("USEDDL: + ${System.currentTimeMillis()}")
                ddlCallback?.invoke()
                ddlCallback = null
            } else {
                loggerHandler?.info("USEAPPS: + ${System.currentTimeMillis()}")
                if (appsflyerCallbacks.isNotEmpty()) {
                    appsflyerCallbacks.forEach {
                        it.invoke()
                    }
                    appsflyerCallbacks.clear()
                }
            }
        })
    }
}
