/*
 * Collects a snapshot of device, app and network facts into a single CommonData that the rest of
 * the app reads through getCommonInfo. init wires three service objects from ServiceFactory into
 * lateinit fields and then runs refresh, which reads from those services, Android system services
 * and stored preferences. refresh also registers a connectivity callback that later rewrites the
 * network status on that same object. So init must run before anything reads the three service
 * fields, and the returned data stays live rather than frozen.
 */
package app.hamster2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import app.core.AppGlobals
import app.common.NetworkUtils2
import app.json.toPrintJson
import app.services.ServiceFactory
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.extension.lazy
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.utils.PreferenceUtil
import com.dalveren.hamster.base.utils.SystemUtil
import com.dalveren.hamster.solmevan.status.NetworkConnectionCallback
import app.api.EventApi
import app.api.SinkApi
import app.api.ValidatorApi
import java.util.Locale
import app.diagnostics.CommonData
import solmevan.SolmeVanManager

object CommonInfoMonitor {

    /**
     * The one shared instance: refresh fills it in, and the network callback keeps mutating it
     * after init.
     */
    private val commonInfo = CommonData()

    private val contextHolder = lazy { AppGlobals.context }
    private val context get() = contextHolder.value

    /**
     * These three are lateinit and are only assigned in init, so reading them before init throws.
     */
    lateinit var highFrequencyInfo: EventApi
    lateinit var middleFrequencyInfo: SinkApi
    lateinit var lowFrequencyInfo: ValidatorApi

    /**
     * Prefers the tracker's version; otherwise reads the versionName of this package, and returns
     * an empty string when the package lookup fails.
     */
    private fun getAppVersion(): String {
        val version = AppGlobals.tracker.appVersion
        if (version != null) {
            return version
        }
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            HamsterLog.warning("CommonInfoMonitor", "Exception when fetching package info")
            null
        }
        packageInfo?.let {
            // For example, "3.2.0@debug" becomes "3.2.0".
            return normalizeVersion(it.versionName)
        }
        return ""
    }

    /**
     * Returns an empty string when READ_PHONE_STATE is missing or the telephony call throws;
     * otherwise returns the raw operator code.
     */
    private fun getNetworkOperator(): String {
        if (!SystemUtil.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            HamsterLog.info("CommonInfoMonitor", "Permission READ_PHONE_STATE is not granted")
            return ""
        }
        val telephonyManager: TelephonyManager?
        try {
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telephonyManager.networkOperator
        } catch (e: Exception) {
            HamsterLog.logException("CommonInfoMonitor", e)
        }
        return ""
    }

    /**
     * Brand and model are lowercased and have spaces turned into underscores, while the
     * manufacturer is left as is; brand "My Brand", model "X 10" on SDK 33 give "Brand/my_brand
     * Model/x_10 OSVer/33 Manufacturer/…".
     */
    private fun getUserAgent(): String {
        val sb = StringBuilder()
        val brand = Build.BRAND.replace(" ", "_").lowercase(Locale.getDefault())
        val model = Build.MODEL.replace(" ", "_").lowercase(Locale.getDefault())
        sb.append("Brand/").append(brand)
        sb.append(" Model/").append(model)
        sb.append(" OSVer/").append(Build.VERSION.SDK_INT)
        sb.append(" Manufacturer/").append(Build.MANUFACTURER)
        return sb.toString()
    }

    /**
     * Tries GPS first, which needs fine permission and an enabled provider, then network, which
     * needs coarse permission; it can still return null when no fix is cached.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (SystemUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } else if (SystemUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        return null
    }

    /**
     * Mobile is checked before Wi-Fi; any other state, including no connection, maps to 0.
     */
    private fun getNetworkType(): Int {
        val networkType = SolmeVanManager.getInstance().getNetType()
        return when {
            networkType.isMobile -> 1
            networkType.isWifi -> 2
            else -> 0
        }
    }

    private fun refresh(info: CommonData) {
        // Uptime is used only to time how long this refresh takes, for the debug log at the end.
        val startTime = SystemClock.uptimeMillis()
        info.applicationId = context.packageName
        info.apmSdkVersion = AppGlobals.version
        info.userAgent = getUserAgent()
        info.osVersion = Build.VERSION.SDK_INT.toString()
        info.networkStatus = getNetworkType()
        info.batteryLevel = middleFrequencyInfo.getBatteryLevel()
        info.operator = getNetworkOperator()
        info.cpuAbi = lowFrequencyInfo.getCpuAbi()
        info.availableMemory = highFrequencyInfo.getAvailableMemory()
        info.screenWidthPx = lowFrequencyInfo.getScreenWidth()
        info.screenHeightPx = lowFrequencyInfo.getScreenHeight()
        info.screenDensity = context.resources.displayMetrics.density.toDouble()
        // Divides by 1,048,576, so 3,221,225,472 becomes 3072.
        info.availableStorageMB = middleFrequencyInfo.getFreeStorage() / (1024 * 1024)
        info.region = Locale.getDefault().country
        info.totalMemoryKB = lowFrequencyInfo.getTotalMemory() / 1024
        // When no location is known, latitude and longitude keep whatever values they already
        // held.
        val lastKnowLocation = getLastKnownLocation()
        if (lastKnowLocation != null) {
            info.latitude = lastKnowLocation.latitude
            info.longitude = lastKnowLocation.longitude
        }
        info.appVersion = getAppVersion()
        val preferencesService = PreferenceUtil
        // A missing stored version marks a first launch, and any change counts as an update. With
        // "3.1.0" stored and "3.2.0" current, isFirstLaunch is false, isAppUpdated is true, and
        // "3.2.0" is written back.
        val oldAppVersion = preferencesService.getPreferences().getString("app_version", "")
        info.isFirstLaunch = oldAppVersion.isNullOrEmpty()
        info.isAppUpdated = info.isFirstLaunch || oldAppVersion != info.appVersion
        if (info.isAppUpdated) {
            preferencesService.getPreferences().edit().putString("app_version", info.appVersion).apply()
        }

        // The callback captures info, so later connect or disconnect events update the same object
        // that getCommonInfo hands out.
        initSolmeVan(info)
        initRiskIdentifier(info)
        initHamsterApp(info)
        initSystemInfo(info)

        val cost = SystemClock.uptimeMillis() - startTime
        if (HamsterLog.intLevel >= HamsterLogState.DEBUG.value) {
            HamsterLog.logger.debug("CommonInfoMonitor", "[refresh] by $cost, content: ${info.toPrintJson()}")
        }
    }

    private fun initSolmeVan(info: CommonData) {
        SolmeVanManager.getInstance().registerCallback(object : NetworkConnectionCallback {
            override fun onConnect() {
                info.networkStatus = getNetworkType()
            }

            override fun onReconnect() {
                info.networkStatus = getNetworkType()
            }

            override fun onDisconnect() {
                info.networkStatus = 0
            }
        })
    }

    private fun initRiskIdentifier(info: CommonData) {
        val clientIP = NetworkUtils2.getLocalIpAddress() ?: ""
        info.clientIp = clientIP
    }

    private fun initHamsterApp(info: CommonData) {
        val application = AppGlobals.application
        val packageName = application.packageName
        val packageInfo = application.packageManager.getPackageInfo(packageName, 0)
        // Both values come from PackageInfo as milliseconds since the epoch.
        info.appInstallDate = packageInfo.firstInstallTime
        info.lastAppUpdateDate = packageInfo.lastUpdateTime
    }

    private fun initSystemInfo(info: CommonData) {
        info.isRooted = SystemUtil.isRooted()
        info.osKernelVersion = SystemUtil.readKernelVersion()
    }

    /**
     * A version with no '@', such as "3.2.0", comes back unchanged because split yields a single
     * element.
     */
    private fun normalizeVersion(version: String): String {
        // drops everything from the first '@' on
        return version.split("@")[0]
    }

    /**
     * The service fields must be set before refresh, which reads all three. Each call also reruns
     * refresh and registers another network callback.
     */
    fun init() {
        val serviceFactory = ServiceFactory(AppGlobals.context)
        highFrequencyInfo = serviceFactory.eventApi
        middleFrequencyInfo = serviceFactory.sinkApi
        lowFrequencyInfo = serviceFactory.validatorApi
        refresh(commonInfo)
    }

    /**
     * Returns the live, mutable instance rather than a copy; before init its fields hold only
     * CommonData's defaults.
     */
    fun getCommonInfo(): CommonData = commonInfo

}
