/*
 * Turns network statistics into a JSON event report. It reads the context, the optional config and
 * the tracking metadata from the tracker singleton, then fills the device, locale, platform,
 * network and app fields. The stats are attached with their error code as the event type, and the
 * result is serialized through GsonUtils.
 */
package app.tracking4

import analytics.EventReport
import analytics.NetworkStats
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.NetworkUtils

object TrackingEventSerializer {
    fun buildEventJson(data: NetworkStats): String {
        //初始化 基础数据
        val context = ShopeeTracker.getInstance().context
        val preConfig = ShopeeTracker.getInstance().configInstance
        val event = EventReport()
        val trackingMeta = ShopeeTracker.getInstance().trackingMeta
        event.version = "v1"
        event.deviceId = DeviceInfoManager.getFingerPrint()
        event.country = trackingMeta.locale
        event.platform = trackingMeta.platform.value
        event.networkType = NetworkUtils.getNetWorkStatus(context)
        event.os = "android"
        event.osVersion = DeviceInfoManager.getAndroidVersion()
        event.brand = DeviceInfoManager.getBrand()
        event.model = DeviceInfoManager.getModel()
        event.appVersion = trackingMeta.app_version
        event.appId = trackingMeta.appId
        event.type = data.errorCode
        event.data = data
        // The config may be null. In that case userId and rnVersion keep whatever defaults
        // EventReport gives them, and the rest of the event is still serialized.
        if (preConfig != null) {
            event.userId = preConfig.userId
            event.rnVersion = preConfig.rnVersion
        }
        return GsonUtils.toJson(event, false)
    }
}
