package app.hamster2

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import app.core.AppGlobals
import app.json.toPrettyJson
import app.services.ServiceFactory
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.extension.lazy
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.utils.PermissionUtil
import com.dalveren.hamster.base.utils.PreferenceUtil
import com.dalveren.hamster.base.utils.SystemUtil
import com.dalveren.hamster.solmevan.status.NetworkConnectionCallback
import device.DeviceHelper
import deviceinfo.EventApi
import deviceinfo.SinkApi
import deviceinfo.ValidatorApi
import java.util.Locale
import app.diagnostics.CommonData
import solmevan.SolmeVanManager

/**
 * Process-wide holder for one shared CommonData, which refresh fills in place and getCommonInfo
 * hands out.
 */
object CommonInfoMonitor {

    private val commonInfo = CommonData()

    private val contextHolder = lazy { AppGlobals.getContext() }
    private val context get() = contextHolder.value

    /**
     * These three must be set by init before refresh runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var highFrequencyInfo: EventApi
    lateinit var middleFrequencyInfo: SinkApi
    lateinit var lowFrequencyInfo: ValidatorApi

    private fun getAppVersion(): String {
        val version = AppGlobals.getTracker().appVersion
        if (version != null) {
            return version
        }
        // The tracker's version wins; the package manager is only a fallback, and a lookup failure
        // yields "".
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            HamsterLog.warn("CommonInfoMonitor", "Exception when fetching package info")
            null
        }
        packageInfo?.let {
            // For example, "3.2.0@debug" becomes "3.2.".
            return normalizeVersion(it.versionName)
        }
        return ""
    }

    private fun getNetworkOperator(): String {
        if (!PermissionUtil.hasReadPhoneStatePermission(context)) {
            HamsterLog.info("CommonInfoMonitor", "Permission READ_PHONE_STATE is not granted")
            return ""
        }
        val telephonyManager: TelephonyManager?
        try {
            // The cast throws if the service is absent; the catch turns that into "".
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telephonyManager.networkOperator
        } catch (e: Exception) {
            HamsterLog.exception("CommonInfoMonitor", e)
        }
        return ""
    }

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

    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is tried first and only with fine permission; the network provider needs only coarse
        // permission. Both methods can return null when no fix is cached.
        if (PermissionUtil.hasFineLocationPermission(context) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } else if (PermissionUtil.hasCoarseLocationPermission(context) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        return null
    }

    private fun getNetworkType(): Int {
        val networkType = SolmeVanManager.getInstance().getNetType()
        // Mobile is checked before wifi, so a type reporting both maps to 1.
        return when {
            networkType.isMobile -> 1
            networkType.isWifi -> 2
            else -> 0
        }
    }

    private fun refresh(info: CommonData) {
        val startTime = SystemClock.uptimeMillis()
        info.setPackageName(context.packageName)
        info.setVersion(AppGlobals.getVersion())
        info.setUserAgent(getUserAgent())
        info.setOsVersion(Build.VERSION.SDK_INT.toString())
        info.setNetworkType(getNetworkType())
        info.setBatteryLevel(middleFrequencyInfo.getBatteryLevel())
        info.setNetworkOperator(getNetworkOperator())
        info.setCpuAbi(lowFrequencyInfo.getCpuAbi())
        info.setAvailableMemory(highFrequencyInfo.getAvailableMemory())
        info.setScreenWidth(lowFrequencyInfo.getScreenWidth())
        info.setScreenHeight(lowFrequencyInfo.getScreenHeight())
        info.setDensity(context.resources.displayMetrics.density)
        info.setFreeStorage(middleFrequencyInfo.getFreeStorage())
        info.setCountry(Locale.getDefault().country)
        info.setTotalMemory(lowFrequencyInfo.getTotalMemory())
        // Latitude and longitude stay at their previous values when no location is available.
        val lastKnowLocation = getLastKnownLocation()
        if (lastKnowLocation != null) {
            info.setLatitude(lastKnowLocation.latitude)
            info.setLongitude(lastKnowLocation.longitude)
        }
        info.setAppVersion(getAppVersion())
        val preferencesService = PreferenceUtil
        // A missing or empty stored version marks this as a first launch.
        val oldAppVersion = preferencesService.getPreferences().getString("app_version", "")
        info.setFirstLaunch(oldAppVersion.isNullOrEmpty())
        // A first launch always counts as updated, so the current version gets stored below.
        info.setAppUpdated(info.isFirstLaunch() || oldAppVersion != info.getAppVersion())
        if (info.isAppUpdated()) {
            // Writes happen only on change; apply() saves asynchronously.
            preferencesService.getPreferences().putString("app_version", info.getAppVersion()).apply()
        }

        // These run after the base fields so the debug dump below shows the complete record.
        initSolmeVan(info)
        initRiskIdentifier(info)
        initHamsterApp(info)
        initSystemInfo(info)

        val cost = SystemClock.uptimeMillis() - startTime
        // The check avoids building the pretty JSON when debug output is off.
        if (HamsterLog.getLogLevel() >= HamsterLogState.DEBUG.value) {
            HamsterLog.getLogger().debug("CommonInfoMonitor", "[refresh] by $cost, content: ${toPrettyJson(info)}")
        }
    }

    private fun initSolmeVan(info: CommonData) {
        // The callback keeps a reference to info and rewrites networkType later, so the value set
        // above can change after refresh returns.
        SolmeVanManager.getInstance().registerCallback(object : NetworkConnectionCallback {
            override fun onConnect() {
                info.setNetworkType(1)
            }

            override fun onReconnect() {
                info.setNetworkType(2)
            }

            override fun onDisconnect() {
                info.setNetworkType(0)
            }
        })
    }

    private fun initRiskIdentifier(info: CommonData) {
        val clientIP = DeviceHelper.getClientIp(AppGlobals.getContext()) ?: ""
        info.setClientIp(clientIP)
    }

    private fun initHamsterApp(info: CommonData) {
        val application = AppGlobals.getApplication()
        val packageName = application.packageName
        val packageInfo = application.packageManager.getPackageInfo(packageName, 0)
        info.setFirstInstallTime(packageInfo.firstInstallTime)
        info.setLastUpdateTime(packageInfo.lastUpdateTime)
    }

    private fun initSystemInfo(info: CommonData) {
        info.setRooted(SystemUtil.isRooted())
        info.setKernelVersion(SystemUtil.readKernelVersion())
    }

    private fun normalizeVersion(version: String): String {
        // drops everything from the first '@' on, then replaces every ".0" with "."
        return version.split("@")[0].replace(".0", ".")
    }

    /**
     * The APIs must be assigned before refresh, which reads all three.
     */
    fun init() {
        val serviceFactory = ServiceFactory(AppGlobals.getContext())
        highFrequencyInfo = serviceFactory.getEventApi()
        middleFrequencyInfo = serviceFactory.getSinkApi()
        lowFrequencyInfo = serviceFactory.getValidatorApi()
        refresh(commonInfo)
    }

    fun getCommonInfo(): CommonData = commonInfo

}
