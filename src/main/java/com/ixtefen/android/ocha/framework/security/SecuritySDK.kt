/*
 * Starts a security SDK once per process and hands out its device risk token. init picks the app
 * id, region and server environment from device and network settings, then builds the SDK. The
 * builder callbacks record readiness and the last token error in volatile fields. getFingerPrint
 * and getFingerPrintFor go through a barrier that is opened only after the build returns. They
 * then request the token and log empty results without rejecting them.
 */
package com.ixtefen.android.ocha.framework.security

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.annotation.WorkerThread
import app.common.DeviceInfo
import app.common.Logger2
import app.common.NetworkUtils2
import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType
import com.dalveren.hamster.base.thread.Barrier
import com.dalveren.shpssdk.SHPSSDK
import com.dalveren.shpssdk.SPSCallback
import com.dalveren.shpssdk.SPSType
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Security SDK
 */
@SuppressLint("StaticFieldLeak")
object SecuritySDK {
    private const val TAG = "SPS#SecuritySDK"

    /**
     * Null until init runs, and getFingerPrint returns null while it is. It is set even when init
     * returns early for another app type.
     */
    private var appContext: Context? = null

    /**
     * Guards initSdk so only the first call builds the SDK and opens the gate.
     */
    private val initStarted = AtomicBoolean(false)
    private val initGate = Barrier()

    /**
     * Both fields are written from SDK callbacks and read in validateFingerPrint, so their writes
     * must be visible across threads.
     */
    @Volatile
    private var ready = false

    @Volatile
    private var riskTokenError: String? = null

    fun init(context: Context) {
        appContext = context.applicationContext

        val applicationTypeId = DeviceInfo.getApplicationTypeId()

        // Only the two listed application types start the SDK; the others return here, and the
        // barrier is never opened.
        if (applicationTypeId != ApplicationType.APP_OCHA_APP.id
            && applicationTypeId != ApplicationType.APP_OCHA_MANAGER.id
        ) {
            return
        }

        // Only the manager type gets 2007; other types returned above, so the else branch means
        // the main app.
        val appId = if (applicationTypeId == ApplicationType.APP_OCHA_MANAGER.id) {
            2007
        } else {
            2005
        }

        // The two literals differ, so this always picks Region.TH.
        val region = if ("thai" == "vietnam") {
            Region.VN
        } else {
            Region.TH
        }

        // 0 is the live server domain, 2 the UAT one
        val environment = when (NetworkUtils2.getServerDomain()) {
            0 -> Environment.ENVIRONMENT_LIVE
            2 -> Environment.ENVIRONMENT_UAT
            else -> Environment.ENVIRONMENT_TEST
        }

        Logger2.warnFormat(
            "SecuritySDK",
            "init with region[$region] env[$environment] flavor[thai] domain[${NetworkUtils2.getServerDomain()}]"
        )
        initSdk(context, region, environment, appId)
    }

    private fun initSdk(
        context: Context,
        region: Region,
        environment: Environment,
        appId: Int
    ) {
        // compareAndSet flips the flag atomically, so any repeated or concurrent call after the
        // first logs and returns without touching the barrier.
        if (!initStarted.compareAndSet(false, true)) {
            Logger2.warnFormat(TAG, "[init] cancel: trigger multiple time")
            return
        }

        val start = SystemClock.uptimeMillis()
        startSdk(context, region, environment, appId)
        Logger2.warnFormat(
            TAG,
            "[init] finish, cost:${SystemClock.uptimeMillis() - start}ms"
        )
        // The gate opens only after startSdk returns, so waiting fingerprint calls proceed only
        // once the builder has run; if the build throws, it is never opened.
        initGate.open()
    }

    private fun startSdk(
        context: Context,
        region: Region,
        environment: Environment,
        appId: Int
    ) {
        SHPSSDK.Builder(context)
            .poll(false)
            .api("https://${getApiHost(region, environment)}")
            .appId(appId)
            .callback(object : SPSCallback {
                override fun isReady(ready: Boolean) {
                    Logger2.warnFormat(TAG, "[isReady] $ready")
                    // The qualifier is needed because the callback parameter shadows the field.
                    SecuritySDK.ready = ready
                }

                override fun onGetRiskTokenFail(code: Int, error: String?) {
                    val message = "get fail: code=$code error=$error"
                    riskTokenError = message
                    Logger2.errorFormat(TAG, "[onGetRiskTokenFail] $message")
                }

                // A successful token clears the stored error; only its length is logged, and
                // validateFingerPrint logs only if the token is blank.
                override fun onGetRiskTokenSuccess(faseToken: String?) {
                    riskTokenError = null
                    Logger2.warnFormat(TAG, "[onGetRiskTokenSuccess] length:${faseToken?.length}")
                    validateFingerPrint(faseToken)
                }

                override fun onVerifyCertificationFail(error: String?) {
                    val message = "cert fail: error=$error"
                    riskTokenError = message
                    Logger2.errorFormat(TAG, "[onVerifyCertificationFail] $message")
                }

                override fun spsLog(level: Int, message: String?) {
                    forwardSpsLog(level, message)
                }

                override fun pollResult(spsType: SPSType) {}
            })
            .toggle(false)
            .build()
    }

    // level is the numeric log level reported by the SPS SDK
    private fun forwardSpsLog(level: Int, message: String?) {
        // Null messages are dropped; levels 2 and 3 map to debug, and unknown levels map to warn.
        if (message == null) {
            return
        }
        when (level) {
            2 -> {
                Logger2.debugFormat(INNER_LOGGING, message)
            }

            3 -> {
                Logger2.debugFormat(INNER_LOGGING, message)
            }

            4 -> {
                Logger2.warnFormat(INNER_LOGGING, message)
            }

            5 -> {
                Logger2.verboseFormat(INNER_LOGGING, message)
            }

            6 -> {
                Logger2.errorFormat(INNER_LOGGING, message)
            }

            else -> {
                Logger2.warnFormat(INNER_LOGGING, message)
            }
        }
    }

    private fun getApiHost(region: Region, environment: Environment): String {
        // Only LIVE depends on the region; UAT and TEST each use one host for both regions, so VN
        // with UAT yields API_UAT.
        val regionHost = when (environment) {
            Environment.ENVIRONMENT_LIVE -> {
                when (region) {
                    Region.TH -> API_TH_LIVE
                    Region.VN -> API_VN_LIVE
                }
            }

            Environment.ENVIRONMENT_UAT -> API_UAT
            Environment.ENVIRONMENT_TEST -> API_TEST
        }
        return regionHost
    }

    private fun validateFingerPrint(fps: String?) {
        // A null or blank token is only logged, along with the current ready flag, SDK status and
        // last error; nothing is thrown or altered.
        if (fps.isNullOrBlank()) {
            val status = SHPSSDK.getInstance().status
            val issue =
                "[validateFingerPrint] empty, ready:$ready status:$status msg:${riskTokenError ?: "null"}"
            Logger2.verboseFormat(TAG, issue)

            // The Throwable is created only to capture the caller's stack trace and is never
            // thrown.
            Logger2.debugFormat(
                TAG, "[validateFingerPrint] empty, callstack:\n" + Log.getStackTraceString(
                    Throwable()
                )
            )
        }
    }

    @WorkerThread
    fun getFingerPrint(): String? {
        val context = appContext ?: return null
        return getFingerPrintFor(context)
    }

    @WorkerThread
    fun getFingerPrintFor(context: Context): String? {
        // Only a true result from the barrier lets the token be fetched; otherwise null is
        // returned.
        return if (initGate.await()) {
            fetchFingerPrint(context)
        } else {
            Logger2.debugFormat(TAG, "[getDeviceFingerPrint] before init")
            null
        }
    }

    private fun fetchFingerPrint(context: Context): String? {
        val time = SystemClock.uptimeMillis()
        // The async request is fired first, and its callback only logs the elapsed time and token
        // length; the returned value comes from the synchronous getRiskToken below.
        SHPSSDK.getInstance()
            .getRiskTokenAsync(context, { logAsyncToken(time, it) }, 10000)
        val fps = SHPSSDK.getInstance().getRiskToken(context)

        validateFingerPrint(fps)

        Logger2.debugFormat(
            TAG,
            "[doGetFingerPrint] cost:${SystemClock.uptimeMillis() - time}ms"
        )
        return fps
    }

    private fun logAsyncToken(startTime: Long, token: String?) {
        Logger2.debugFormat(
            TAG,
            "[getRiskTokenAsync] async cost:${SystemClock.uptimeMillis() - startTime}ms token length:${token?.length}"
        )
    }

    enum class Region {
        TH,
        VN
    }

    enum class Environment {
        ENVIRONMENT_LIVE,
        ENVIRONMENT_UAT,
        ENVIRONMENT_TEST
    }

    private const val API_TH_LIVE = "df-live-th.example"
    private const val API_VN_LIVE = "df-live-vn.example"
    private const val API_UAT = "df-uat.example"
    private const val API_TEST = "df-test.example"

    private const val INNER_LOGGING = "SPS#Inner"
}
