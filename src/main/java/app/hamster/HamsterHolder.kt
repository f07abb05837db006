/*
 * Starts the monitoring SDK only on sampled devices and exposes its HTTP hooks and session
 * reporting. init stores the application and build mode, then checks the stored sampling values.
 * Only when that check passes does it set started and configure HamsterFacade. Until then both
 * providers return null, so configureClient returns the builder unchanged and reportTimes only
 * persists the device id, which feeds the next sampling check.
 */
package app.hamster

import android.app.Application
import app.common.HamsterSdkStore
import app.log5.Logger3
import app.info.AppInfoProvider
import app.monitoring.DemConfig
import app.monitoring.DemReporterInfo
import app.network.client.ClientFactory
import app.task2.TaskReporter
import app.task2.TaskReporterBuilder
import apm.ApmTrackerReporter
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.dem.reporter.DemReporterConfig
import hamster.HamsterFacade
import okhttp3.OkHttpClient

object HamsterHolder {

    lateinit var app: Application
    private lateinit var demReporterInfo: DemReporterInfo
    private var started = false
    private var release = true
    private var debugMode = false

    private val interceptorProvider: ClientFactory?
        get() = if (started) HamsterFacade.monitor else null

    private val metricsProvider: AppInfoProvider?
        get() = if (started) HamsterFacade.getConfig() else null

    private fun initReporter() {
        demReporterInfo = DemConfig(debugMode).getConfig()
        val hamsterInfo = HamsterInfo(demReporterInfo.getAppName())
        val factory = ReporterFactory()
        HamsterFacade.init(app)
            .setEnabled(release)
            .setLogState(logState())
            .setListener(hamsterInfo)
            .setDemReporterConfig(DemReporterConfig(demReporterInfo.getAuthKey(),
                demReporterInfo.getApplicationType()))
            .setConfig(factory)
            .build()
        HamsterFacade.stop()
        HamsterFacade.start()
    }

    private fun logState(): HamsterLogState {
        return if (debugMode) HamsterLogState.DEBUG else HamsterLogState.INFO
    }

    class ReporterFactory : TaskReporterBuilder {
        override fun build(): TaskReporter = ApmTrackerReporter()
    }

    // initializes the SDK only when this device is sampled
    fun init(app: Application, release: Boolean) {
        this.app = app
        this.release = release
        // A non-release build turns on debug mode and therefore DEBUG log level, while release
        // itself becomes the SDK's enabled flag.
        this.debugMode = !release
        if (shouldSample()) {
            Logger3.warn("HamsterHolder", "initHamster")
            started = true
            initReporter()
        }
    }

    fun configureClient(clientBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Each provider call builds a client. The interceptor and the listener factory are added
        // only when both are present.
        val intercept = interceptorProvider?.createClient(null, null)?.interceptor
        val eventListener = interceptorProvider?.createClient(null, null)?.eventListenerFactory
        if (intercept != null && eventListener != null) {
            clientBuilder.addInterceptor(intercept)
            clientBuilder.eventListenerFactory(eventListener);
        }
        return clientBuilder
    }

    fun reportTimes(sessionId: Long, deviceId: Long) {
        // init must run first because app is lateinit. The id is stored even when the SDK is not
        // running.
        HamsterSdkStore.get(app).setDeviceId(deviceId)
        metricsProvider?.setDeSessionId("" + sessionId)
        metricsProvider?.setUserId("" + deviceId)
    }

    // sampled when enabled and the device id falls within the per-thousand sampling rate
    private fun shouldSample(): Boolean {
        val prefs = HamsterSdkStore.get(app)
        val enabled = prefs.isSdkEnabled()
        val sampling = prefs.getSampling()
        val deviceId = prefs.getDeviceId()
        // Example: a sampling rate of 50 accepts device id 1030 (remainder 30) but not 123456
        // (remainder 456). A negative id gives a non-positive remainder and so always passes.
        return enabled && (sampling in 1..1000)
                && (deviceId != 0L) && ((deviceId % 1000) < sampling)
    }
}
