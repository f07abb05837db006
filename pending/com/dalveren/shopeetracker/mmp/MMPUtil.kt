/*
 * Sends a device's install-attribution events once per app version and keeps polling for a late
 * meta referrer for a bounded time. On launch, handleInstallEventOnLaunch first reuses or creates
 * the shared action install id. It then queues the report, install and extend-props sends on the
 * single installService thread. The install send connects a ReferrerClient and retries a failed
 * connection up to twice, one second apart, before sending the event either with referrer details
 * or with a failure code. Each sent event caches the current version name, so the same version
 * skips that event on later launches.
 */
package com.dalveren.shopeetracker.mmp

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import android.util.Log
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.config.model.Config
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.shopeetracker.utils.NetworkUtils
import referrer.ReferrerClient
import referrer.ReferrerDetails
import referrer.ReferrerStateListener
import wrapper.RunnableWrapper.wrapRunnable
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

object MMPUtil {
    /**
     * Codes are put in event data as referrer_result_code, so the receiver can see which
     * connection or lookup outcome produced the install event.
     */
    enum class ReferrerResultCode(val code: Int) {
        SUCCESS(200000), ServiceNotAvailable(200001), FeatureNotSupport(200002), ServiceDisconnect(
            200004
        ),
        Unknown(200006), DeveloperError(200007), NotReady(200008), ReferrerGetException(
            200009
        ),
        NullException(200010)

    }

    internal val loggerHandler by lazy {
        ShopeeTracker.getInstance().handler
    }
    private const val RETRY_DELAY_SECOND: Long = 1
    /**
     * Set by the first handleInstallEventOnLaunch call, so later calls in the same process return
     * at once.
     */
    private var hasTriggerEvent = false
    /**
     * Becomes true once afterGenerate has sent the install event. Referrer callbacks that arrive
     * after that are ignored, so a late callback cannot send a second install event.
     */
    internal var hasSendInstallEvent = false
    private val mmpApmLogger = MMPAPMLogger()

    /**
     * Counts scheduled reconnects and is never reset here. With MAX_RETRY_COUNT at 2, the failures
     * go 0→1 and 1→2, each rescheduling, and the third failure falls back. That allows at most
     * three connection attempts per process.
     */
    private var retryCount = 0
    private const val MAX_RETRY_COUNT = 2
    /**
     * onStartCount and onFinishedCount only feed log lines. Comparing them shows how many
     * connections got a setup callback.
     */
    private var onStartCount = 0
    internal var onFinishedCount = 0


    /**
     * Shared by the install flow and handleDDL. closeReferrer nulls it, so each attempt builds a
     * fresh client.
     */
    internal var referrerClient: ReferrerClient? = null

    /**
     * Links the report, install, extend, MIR and DDL events. It is filled by
     * handleActionInstallReport before any of those sends are queued.
     */
    private var actionInstallId = ""

    private val packageManager: PackageManager by lazy {
        ShopeeTracker.getInstance().context.packageManager
    }

    private val instance by lazy {
        ShopeeTracker.getInstance().context
    }
    internal val installService by lazy {
        // One named thread serves both the install sends and the delayed retries.
        Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "ST.install") }
    }
    private val ddlUtil by lazy {
        DDLUtil()
    }

    // use for UT data
    private const val MIR_RETRY_EXPIRE: Long = 24 * 60 * 60 * 1000 * 5
    /**
     * Polling stops 10 minutes after the first trigger. It retries every 10 s for the first 3
     * minutes, then every 30 s.
     */
    private const val MIR_RETRY_DURATION_FIRST = 3 * 60 * 1000L
    private const val MIR_RETRY_DURATION_SECOND = 10 * 60 * 1000L
    private const val MIR_RETRY_DELAY_FIRST = 10 * 1000L
    private const val MIR_RETRY_DELAY_SECOND = 30 * 1000L

    private fun getReferrerCodeData(resultCode: Int) = mutableMapOf<String, Any?>().apply {
        put("referrer_result_code", resultCode)
        put("referrer_retry_cnt", retryCount)
    }

    /**
     * Fallback path: the event is still sent, without referrer fields, but with the failing result
     * code, device info and third-party referrer data.
     */
    private fun getReferrerFailed(eventDataSource: EventDataSource, code: Int) {
        mmpApmLogger.recordRetryData(getReferrerCodeData(code))
        mmpApmLogger.logGoogleCostTime()
        val data = eventDataSource.data ?: emptyMap()
        eventDataSource.data = data.plus(getAdditionInfo(code))
        afterGenerate(eventDataSource)
    }

    /**
     * Install referrer
     *
     * @param eventDataSource
     */
    internal fun getReferrerSuccess(eventDataSource: EventDataSource) {
        // Any failure here routes to retry with its own result code. That gives one more reconnect
        // or, after the limit, the fallback send.
        if (null == referrerClient || !referrerClient!!.isReady) {
            retry(eventDataSource, ReferrerResultCode.NotReady.code)
            return
        }
        var details: ReferrerDetails? = null
        try {
            details = referrerClient!!.details
        } catch (e: Exception) {
            Logger.error(e)
            retry(eventDataSource, ReferrerResultCode.ReferrerGetException.code)
            return
        }
        if (null == details) {
            retry(eventDataSource, ReferrerResultCode.NullException.code)
            return
        }
        val resultCode = ReferrerResultCode.SUCCESS

        mmpApmLogger.recordRetryData(getReferrerCodeData(resultCode.code))
        mmpApmLogger.logGoogleCostTime()

        val data = eventDataSource.data ?: emptyMap()
        // Map plus lets later maps win on equal keys, so addition-info values override any
        // same-named referrer key.
        eventDataSource.data = data.plus(getInstallReferrerData(details))
            .plus(getAdditionInfo(resultCode.code))
        afterGenerate(eventDataSource)
    }

    /**
     * Closes the client before sending and caches the version name after, so the next launch of
     * this version skips the install event.
     */
    private fun afterGenerate(eventDataSource: EventDataSource) {
        closeReferrer()
        TrackerFactory.getRealtimeTracker().a(eventDataSource)
        alreadySendInstallEvent()

        val data = eventDataSource.data
        Log.e("trackingSDK", "get meta referrer")
        // Only a fresh install (is_upgrade exactly false) that lacks meta_install_referrer starts
        // MIR polling. A missing is_upgrade key compares as null and does not start it.
        if (data?.get("meta_install_referrer") == null && data?.get("is_upgrade") == false) {
            // 未获取 referrer 开启 ut 打点任务
            setFirMirRecordTime()
            Log.e("trackingSDK", "record meta timestamp")
            sendMirReferrerImpSchedule()
        }

        // Set only after sending, so callbacks queued before this point still see false. They are
        // serialized on installService behind this task.
        hasSendInstallEvent = true
        loggerHandler?.info("trackingSDK alreadySendInstallEvent")
    }

    private fun closeReferrer() {
        referrerClient?.close()
        referrerClient = null
    }

    private fun getCurrentVersion(): String {
        var versionName = ""
        try {
            // A failed lookup leaves "". Callers then compare and store "" as the version.
            versionName = packageManager.getPackageInfo(instance.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            Logger.error(e)
        }
        return versionName
    }

    private fun getDeviceInfo(): Map<String, Any> {
        val deviceInfoManager = DeviceInfoManager
        val context = ShopeeTracker.getInstance().context
        return mapOf(
            "user_agent" to deviceInfoManager.userAgent,
            "hardware_concurrency" to deviceInfoManager.hardwareConcurrency,
            "language" to deviceInfoManager.language,
            "connection" to NetworkUtils.getNetWorkStatus(context),
            "device_memory" to ceil(deviceInfoManager.memory),
            "cookie_enable" to deviceInfoManager.supportCookie,
            "max_touch_points" to deviceInfoManager.maxTouchPoints,
            "on_line" to NetworkUtils.isNetworkAvailable(ShopeeTracker.getInstance().context),
            "device_pixel_ratio" to deviceInfoManager.devicePixelRatio,
            "screen_height" to deviceInfoManager.screenHeight,
            "screen_width" to deviceInfoManager.screenWidth,
            "timezone" to deviceInfoManager.timezone,
        )
    }

    internal fun getInstallReferrerData(response: ReferrerDetails) = mapOf(
        "install_version" to response.installVersion(),
        "install_referrer" to response.installReferrer(),
        "install_begin_timestamp_seconds" to response.installBeginTimestampSeconds(),
        "install_begin_timestamp_server_seconds" to response.installBeginTimestampServerSeconds(),
        "referrer_click_timestamp_seconds" to response.referrerClickTimestampSeconds(),
        "referrer_click_timestamp_server_seconds" to response.referrerClickTimestampServerSeconds(),
        "google_play_instant" to response.googlePlayInstant()
    )

    private fun getPackageName(): String {
        var packageName = ""
        // Reads the package name back through PackageManager. Any exception yields "".
        try {
            packageName = packageManager.getPackageInfo(instance.packageName, 0).packageName
        } catch (e: Exception) {
            Logger.error(e)
        }
        return packageName
    }

    /**
     * Get install referrer fail.
     *
     * @param eventDataSource
     * @param resultCode
     */
    internal fun retry(eventDataSource: EventDataSource, resultCode: Int) {
        // The client is closed before either branch, so a retry reconnects with a new client.
        closeReferrer()
        if (retryCount >= MAX_RETRY_COUNT) {
            //  fallback
            getReferrerFailed(eventDataSource, resultCode)
        } else {
            retryCount++
            installService.schedule(
                { sendActionFirstOpenApp(eventDataSource) }, RETRY_DELAY_SECOND,
                TimeUnit.SECONDS
            )
        }
    }

    private fun sendAFProps() {
        val afProps = mutableMapOf<String, String?>()
        ShopeeTracker.getInstance().trackingMeta?.apply {
            // Only non-null pre-install names are added. Missing ones are left out, not sent as
            // null.
            mmp_pre_install_name?.let { afProps["mmp_pre_install_name"] = it }
            af_pre_install_name?.let { afProps["af_pre_install_name"] = it }
        }
        val data =
            mapOf("action_install_id" to actionInstallId).plus(getAppsflyerProps()).plus(afProps)
        EventDataSource().apply {
            operation = "action_install_extend"
            target_type = "install_extend_channel"
            this.data = data
        }.run {
            TrackerFactory.getRealtimeTracker().a(this)
        }
        // The version is cached right after handing the event to the tracker, whatever the tracker
        // does with it.
        alreadySendInstallAFEvent()
        loggerHandler?.info("trackingSDK alreadySendInstallAFEvent")
    }

    private fun sendActionFirstOpenApp(
        eventDataSource: EventDataSource
    ) {
        // Recreated here because closeReferrer nulls the field after every attempt.
        if (null == referrerClient) {
            referrerClient = ReferrerClient.newBuilder(ShopeeTracker.getInstance().context).build()
        }

        onStartCount++
        loggerHandler?.info("sendActionFirstOpenApp $onStartCount")

        referrerClient?.startConnection(object : ReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Callback work is moved onto installService, so results, retries and the sent
                // flag are handled on one thread.
                installService.execute(wrapRunnable {
                    if (hasSendInstallEvent) {
                        return@wrapRunnable
                    }

                    onFinishedCount++
                    loggerHandler?.info("onInstallReferrerSetupFinished $onFinishedCount")
                    when (responseCode) {
                        // Responses map to result codes: 0 reads details, 1 is
                        // ServiceNotAvailable, 2 FeatureNotSupport, 3 DeveloperError, −1
                        // ServiceDisconnect, and anything else Unknown. Every non-zero code goes
                        // through retry.
                        0 -> getReferrerSuccess(eventDataSource)
                        2 -> retry(
                            eventDataSource,
                            ReferrerResultCode.FeatureNotSupport.code
                        )
                        1 -> retry(
                            eventDataSource,
                            ReferrerResultCode.ServiceNotAvailable.code
                        )
                        3 -> retry(
                            eventDataSource,
                            ReferrerResultCode.DeveloperError.code
                        )
                        -1 -> retry(
                            eventDataSource,
                            ReferrerResultCode.ServiceDisconnect.code
                        )
                        else -> retry(eventDataSource, ReferrerResultCode.Unknown.code)
                    }
                })
            }

            override fun onInstallReferrerServiceDisconnected() {
                installService.execute(wrapRunnable {
                    // A disconnect after the event was sent is ignored. Earlier, it counts as a
                    // failed attempt.
                    if (!hasSendInstallEvent) {
                        retry(eventDataSource, ReferrerResultCode.ServiceDisconnect.code)
                    }
                })
            }
        })
    }

    private fun sendActionInstall(isUpgrade: Boolean) {
        val bundleIdentifier = getPackageName()
        val appsflyerId = ShopeeTracker.getInstance().configInstance?.appsflyerId ?: ""
        var operator = ""
        var carrier = ""
        // Telephony lookups sit in try, so a missing service or a failed cast leaves both names as
        // "".
        try {
            val telephonyManager =
                instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            operator = telephonyManager.simOperatorName
            carrier = telephonyManager.networkOperatorName
        } catch (e: Exception) {
            Logger.error(e)
        }
        val locale = Locale.getDefault()
        val language = locale.language
        val data = mapOf(
            "is_upgrade" to isUpgrade,
            "bundleIdentifier" to bundleIdentifier,
            "appsflyer_id" to appsflyerId,
            "carrier" to carrier,
            "language" to language,
            "operator" to operator,
            "action_install_id" to actionInstallId
        )

        val eventDataSource = EventDataSource().apply {
            operation = "action_install"
            tracker_id = 52L
            target_type = "install_channel"
            this.data = data
        }

        // The start time is recorded once, before the first connection. The cost logged at success
        // or fallback therefore includes retry delays.
        mmpApmLogger.recordGoogleStartTime()
        sendActionFirstOpenApp(eventDataSource)
    }

    private fun sendActionInstallReport() {
        val data = mapOf<String, Any>("action_install_id" to actionInstallId)

        val eventDataSource = EventDataSource().apply {
            operation = "action_install_report"
            this.data = data
        }

        TrackerFactory.getRealtimeTracker().a(eventDataSource)
        alreadySendInstallReportEvent()
        loggerHandler?.info("trackingSDK alreadySendInstallReportEvent")
    }

    private fun sendMirPoint(metaReferrer: String, actionInstallId: String) {
        // Measured from the cached first-trigger time. Callers only reach this after checking that
        // the time exists and polling has not expired.
        val timeDiffSinceActionInstall = System.currentTimeMillis() - getFirMirRecordTime()
        val data = mapOf(
            "install_referrer" to metaReferrer,
            "action_install_id" to actionInstallId,
            "time_diff_since_action_install" to timeDiffSinceActionInstall,
        )

        val eventDataSource = EventDataSource().apply {
            operation = "action_mir_report"
            this.data = data
        }

        TrackerFactory.getUbtTracker().a(eventDataSource)
    }

    private fun runSendActionInstall(isUpgrade: Boolean) {
        sendActionInstall(isUpgrade)
    }
    private fun runSendActionInstallReport() {
        sendActionInstallReport()
    }
    private fun runSendAFProps() {
        sendAFProps()
    }
    private fun runSendDDL(data: MutableMap<String, Any>, ddlInterface: DDLInterface) {
        ddlUtil.sendDDL(actionInstallId, data, ddlInterface)
    }
    private fun runSendMirReferrerImpOnLaunch() {
        sendMirReferrerImp(false)
    }
    private fun runSendMirReferrerImpRetry() {
        sendMirReferrerImp(true)
    }
    private fun sendMirReferrerImp(isListen: Boolean) {
        // isListen is true only for scheduled retries. The launch-time check sends at most once
        // and does not start a new polling chain.
        val metaReferrer = ThirdReferrerHandler.queryMetaReferrer()
        Log.e("trackingSDK", "retry get meta referrer")

        metaReferrer?.apply {
            sendMirPoint(GsonUtils.toJson(this, false), actionInstallId = actionInstallId)
            // Clearing the first-trigger time ends the MIR work. getFirMirRecordTime then returns
            // −1, so handleMirEventOnLaunch returns early and any pending schedule sees an elapsed
            // time far beyond 10 minutes.
            setExpiredMirRecordTime()
            Log.e("trackingSDK", "retry get meta referrer success")
        } ?: run {
            if (isListen) {
                sendMirReferrerImpSchedule()
            }
        }
    }
    private fun getActionInstallID(): String {
        return CacheManager.querySPString("ACTION_INSTALL_ID") ?: ""
    }

    /**
     * Meta referrer data, device info, result code data and vivo referrer data are merged in that
     * order. On a shared key the later map's value wins.
     */
    private fun getAdditionInfo(resultCode: Int) = (
            ThirdReferrerHandler.queryMetaReferrerData()
            ).plus(getDeviceInfo()).plus(getReferrerCodeData(resultCode)).plus(
        ThirdReferrerHandler.queryVivoReferrerData()
    )

    private fun getAppsflyerProps() = mapOf(
        "preload_system_properties" to readFileFromSystemPropertyPath("ro.appsflyer.preinstall.path")
    )

    private fun getFirMirRecordTime() =
        CacheManager.querySPLong("mir_first_trigger_time") ?: -1L
    private fun getSharedPreferencesInstallAFVersionValue(): String? {
        return CacheManager.querySPString("latest_install_af_version")
    }
    private fun getSharedPreferencesInstallReportVersionValue(): String? {
        return CacheManager.querySPString("latest_install_report_version")
    }
    private fun getSharedPreferencesInstallVersionValue(): String? {
        return CacheManager.querySPString("latest_install_version")
    }
    private fun readFileFromSystemPropertyPath(key: String): String {
        var content = ""
        mmpApmLogger.recordAFStartTime()
        try {
            // Runs getprop for the key, reads all output lines, and joins them without separators.
            // The trimmed result is taken as a file path.
            val process = Runtime.getRuntime().exec("getprop $key")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            val output = StringBuilder()

            var line: String? = ""
            while (bufferedReader.readLine().also { line = it } != null) {
                line?.apply {
                    output.append(this)
                }
            }
            process.waitFor()
            process.destroy()
            val filePath = output.toString().trim()
            // Empty getprop output means no path, so the method returns "" and logs the cost as
            // false.
            if (filePath.isEmpty()) {
                mmpApmLogger.logAFPropsCostTime(false)
                return content
            }

            val file = File(filePath)
            // The whole file is read as text. A missing or unreadable file lands in the catch and
            // returns "".
            content = file.readText()
        } catch (e: Exception) {
            Logger.error(e)
        }
        mmpApmLogger.logAFPropsCostTime(true)
        return content
    }
    private fun sendMirReferrerImpSchedule() {
        val firstTriggerTime = getFirMirRecordTime()
        val timeDiffSinceTrigger = System.currentTimeMillis() - firstTriggerTime
        // Example: 2 minutes after the trigger the next check runs in 10 s, at 5 minutes in 30 s,
        // and at 11 minutes none is scheduled.
        if (timeDiffSinceTrigger >= MIR_RETRY_DURATION_SECOND) {
            return
        }
        val interval =
            if (timeDiffSinceTrigger < MIR_RETRY_DURATION_FIRST) MIR_RETRY_DELAY_FIRST else MIR_RETRY_DELAY_SECOND
        installService.schedule(
            { runSendMirReferrerImpRetry() },
            interval,
            TimeUnit.MILLISECONDS
        )
    }

    private fun setActionInstallID(id: String) {
        CacheManager.setSPString("ACTION_INSTALL_ID", id)
    }
    private fun setExpiredMirRecordTime() {
        CacheManager.deleteSP("mir_has_retry_once")
        CacheManager.deleteSP("mir_first_trigger_time")
    }
    private fun setFirMirRecordTime() {
        CacheManager.setSPLong("mir_first_trigger_time", System.currentTimeMillis())
    }
    private fun alreadySendInstallAFEvent() {
        CacheManager.setSPString("latest_install_af_version", getCurrentVersion())
    }
    private fun alreadySendInstallEvent() {
        CacheManager.setSPString("latest_install_version", getCurrentVersion())
    }
    private fun alreadySendInstallReportEvent() {
        CacheManager.setSPString("latest_install_report_version", getCurrentVersion())
    }

    fun handleDDL() {
        // Without a registered ddlInterface, nothing is connected or scheduled.
        val ddlInterface = ShopeeTracker.getInstance().ddlInterface ?: return
        val deviceInfoData = getDeviceInfo().toMutableMap()

        if (referrerClient == null) {
            referrerClient = ReferrerClient.newBuilder(ShopeeTracker.getInstance().context).build()
        }

        referrerClient?.startConnection(object : ReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                ExecutorsManager.networkService.execute(wrapRunnable {
                    // Referrer fields are added only if the client is ready when the callback
                    // runs. Otherwise the DDL data holds device info alone.
                    if (referrerClient != null && referrerClient!!.isReady) {
                        referrerClient!!.details?.also {
                            deviceInfoData.putAll(getInstallReferrerData(it))
                        }
                    }
                })
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })

        // The DDL send runs 4 seconds after this call whatever the referrer state. Referrer
        // details that have not arrived by then are not included.
        ExecutorsManager.networkService.schedule(
            { runSendDDL(deviceInfoData, ddlInterface) },
            4,
            TimeUnit.SECONDS
        )
    }

    private fun handleActionInstallReport(currentVersion: String) {
        // Same version as the last report: reuse the cached id. A new version or first run gets a
        // fresh UUID, which is cached before the report is queued.
        val needSendInstallReportVersion =
            getSharedPreferencesInstallReportVersionValue() != currentVersion
        if (!needSendInstallReportVersion) {
            actionInstallId = getActionInstallID()
        } else {
            actionInstallId = UUID.randomUUID().toString()
            setActionInstallID(actionInstallId)
            loggerHandler?.info("trackingSDK sendActionInstallReport start")
            installService.execute(::runSendActionInstallReport)
        }
    }

    private fun handleActionInstall(currentVersion: String) {
        val array = getSharedPreferencesInstallVersionValue()
        val needSendInstallVersion = array != currentVersion
        if (needSendInstallVersion) {
            // A previously cached version means an upgrade. Null or "" means a fresh install, so
            // "1.0" cached with current "1.1" sends is_upgrade=true.
            val isUpgrade = !array.isNullOrEmpty()
            loggerHandler?.info("trackingSDK sendActionInstall start")
            installService.execute { runSendActionInstall(isUpgrade) }
        }
    }

    private fun handleAFProps(currentVersion: String) {
        val needSendInstallAfVersion =
            getSharedPreferencesInstallAFVersionValue() != currentVersion
        if (needSendInstallAfVersion) {
            loggerHandler?.info("trackingSDK sendAFProps start")
            installService.execute(::runSendAFProps)
        }
    }

    fun handleInstallEventOnLaunch() {
        try {
            if (hasTriggerEvent) {
                return
            }
            // Set before the handlers run, so an exception below still blocks a second attempt in
            // this process.
            hasTriggerEvent = true
            val currentVersion = getCurrentVersion()

            // The report handler must run first: it sets actionInstallId, which the install and
            // extend sends read when their queued tasks run.
            handleActionInstallReport(currentVersion)
            handleActionInstall(currentVersion)
            handleAFProps(currentVersion)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    fun handleMirEventOnLaunch() {
        val firstTriggerTime = getFirMirRecordTime()
        if (firstTriggerTime <= 0) {
            return
        }
        // MIR_RETRY_EXPIRE is 5 days in ms (432,000,000). After that, the trigger record is
        // cleared and no check is queued.
        if (System.currentTimeMillis() - firstTriggerTime >= MIR_RETRY_EXPIRE) {
            // retry time out
            setExpiredMirRecordTime()
            return
        }
        installService.execute(::runSendMirReferrerImpOnLaunch)
    }

    /**
     * runCallback and the setters below forward straight to the lazily created DDLUtil, which owns
     * the DDL state.
     */
    fun runCallback(isSuccess: Boolean, callback: () -> Unit) {
        ddlUtil.runCallback(isSuccess, callback)
    }

    fun setDDLConfig(config: Config) {
        ddlUtil.setDDLConfig(config)
    }

    fun setMetaDDL(value: String) {
        ddlUtil.setMetaDDL(value)
    }

    fun setGoogleDDL(value: String) {
        ddlUtil.setGoogleDDL(value)
    }

    fun setGoogleTimestamp(value: Long?) {
        ddlUtil.setGoogleTimestamp(value)
    }
}
