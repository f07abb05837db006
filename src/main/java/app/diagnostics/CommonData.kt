/*
 * Holds device, network, storage, location and install facts as a mutable set of fields that Gson
 * writes under the listed keys. The class has no methods to gather these values, so every field
 * except sessionId and deviceBrand starts at a neutral default (0, false, an empty string, or -1
 * for battery) until something outside sets it.
 */
package app.diagnostics

import com.google.gson.annotations.SerializedName
import java.util.UUID

class CommonData {

    @SerializedName("availableStorageMB")
    var availableStorageMB: Long = 0

    @SerializedName("networkStatus")
    var networkStatus: Int = 0

    @SerializedName("totalStorageMB")
    var totalStorageMB: Long = 0

    @SerializedName("screenWidthPx")
    var screenWidthPx: Int = 0

    @SerializedName("screenHeightPx")
    var screenHeightPx: Int = 0

    @SerializedName("screenDensity")
    var screenDensity: Double = 0.0

    /**
     * The key says kilobytes, while availableMemory below is documented in bytes, so the two need
     * converting before they are compared.
     */
    @SerializedName("totalMemoryKB")
    var totalMemoryKB: Long = 0

    @SerializedName("isFirstLaunch")
    var isFirstLaunch: Boolean = false

    @SerializedName("isFreshInstallation")
    var isFreshInstallation: Boolean = false

    /**
     * The 0.0 default for both coordinates is a real position, so these two fields alone cannot
     * show whether a location was ever set.
     */
    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("longitude")
    var longitude: Double = 0.0

    @SerializedName("appInstallDate")
    var appInstallDate: Long = 0

    @SerializedName("lastAppUpdateDate")
    var lastAppUpdateDate: Long = 0

    @SerializedName("isRooted")
    var isRooted: Boolean = false


    /**
     * Each new instance gets its own random UUID string, and as a val it cannot be reassigned from
     * Kotlin code.
     */
    @SerializedName("sessionId")
    val sessionId: String = UUID.randomUUID().toString()

    @SerializedName("timeZone")
    var timeZone: String = ""

    @SerializedName("region")
    var region: String = ""

    @SerializedName("operator")
    var operator: String = ""

    @SerializedName("deviceType")
    var deviceType:String = ""

    @SerializedName("osVersion")
    var osVersion:String = ""

    @SerializedName("carrierProviderName")
    var carrierProviderName:String = ""

    @SerializedName("carrierProviderCode")
    var carrierProviderCode:String = ""

    @SerializedName("osKernelVersion")
    var osKernelVersion:String = ""

    @SerializedName("applicationId")
    var applicationId:String = ""

    @SerializedName("appVersion")
    var appVersion:String = ""

    @SerializedName("apmSdkVersion")
    var apmSdkVersion:String = ""

    @SerializedName("userAgent")
    var userAgent: String = ""

    /**
     * Build.BRAND is read when the object is constructed, and the elvis operator falls back to an
     * empty string if it is null.
     */
    @SerializedName("deviceBrand")
    var deviceBrand: String = android.os.Build.BRAND ?: ""

    @SerializedName("cpuAbi")
    var cpuAbi: String = ""

    @SerializedName("clientIp")
    var clientIp: String = ""

    /**
     * Battery charge in percent, -1 when unknown.
     */
    @SerializedName("batteryLevel")
    var batteryLevel: Int = -1

    /**
     * Memory the system still had available at the last refresh, in bytes.
     */
    @SerializedName("availableMemory")
    var availableMemory: Long = 0

    @SerializedName("isAppUpdated")
    var isAppUpdated: Boolean = false

    /**
     * An empty companion, which gives the type a Companion object that extensions can target.
     */
    companion object
}
