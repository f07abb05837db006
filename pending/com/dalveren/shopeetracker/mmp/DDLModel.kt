/*
 * Holds the JSON request body for a deferred deep link query, which Gson serializes by its
 * SerializedName keys. Each field is read once, when the object is built, from the tracker's
 * tracking meta and config, device info, session, Wi-Fi state, and the caller's install id and
 * data map. Property initializers run top to bottom, so the meta and config delegates must stay
 * declared above the fields that read them.
 */
package com.dalveren.shopeetracker.mmp

import com.google.gson.annotations.SerializedName
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.utils.NetworkUtils

internal class DDLModel(actionInstallId: String, ddlData: Map<String, Any>) {
    /**
     * Transient on the delegate field keeps the lazy holder itself out of the JSON, so only the
     * plain fields below are serialized.
     */
    @delegate:Transient
    private val meta by lazy { ShopeeTracker.instance.trackingMeta }

    /**
     * The config can be null, and then rn_version, userid and dfp_sps are all null.
     */
    @delegate:Transient
    private val config by lazy { ShopeeTracker.instance.configInstance }

    @SerializedName("advertising_id")
    private val advertising_id: String? = meta.advertising_id

    @SerializedName("action_install_id")
    private val action_install_id: String = actionInstallId

    @SerializedName("app_id")
    private val app_id = meta.appId

    @SerializedName("app_version")
    private val app_version =  meta.app_version

    @SerializedName("brand")
    private val brand = DeviceInfoManager.brand

    @SerializedName("country")
    private val country = meta.locale

    @SerializedName("deviceid")
    private val deviceid: String? = meta.finger_print

    @SerializedName("de_device_id")
    private val de_device_id = DeviceInfoManager.fingerPrint

    /**
     * Set in epoch milliseconds when the model is constructed, not when the request is sent.
     */
    @SerializedName("event_timestamp")
    private val event_timestamp = System.currentTimeMillis()

    @SerializedName("model")
    private val model = DeviceInfoManager.model

    @SerializedName("os")
    private val os = "Android"

    @SerializedName("os_version")
    private val os_version = DeviceInfoManager.androidVersion

    @SerializedName("platform")
    private val platform = meta.platform

    @SerializedName("rn_version")
    private val rn_version = config?.rNVersion

    @SerializedName("sdk_version")
    private val sdk_version = "4.8.3.2"

    @SerializedName("session_id")
    private val session_id = SessionManager.sessionId

    @SerializedName("wifi")
    private val wifi = NetworkUtils.isWiFiNetwork()

    @SerializedName("userid")
    private val userid = config?.userId

    @SerializedName("dfp_sps")
    private val dfp_sps = config?.fingerPrint

    /**
     * The caller's map is serialized as a nested object under the data key, including any DDL
     * extras merged in by DDLUtil.sendDDL.
     */
    @SerializedName("data")
    private val data = ddlData

}
