// Stand-in for the monitoring SDK's start-up workflow (the SDK core is not part of this project).
// It does what the app's own monitoring code needs from it: attach hands the application to
// AppGlobals and registers the HTTP monitor (the project's OkHttpModule when it is in the build,
// else the pass-through DefaultClientFactory) under ClientFactory; initSDK and startAsync move the
// running state on. The DEM reporter configuration is kept for the SDK's reporter.
package com.dalveren.hamster.core.workflow

import android.app.Application
import app.core.AppGlobals
import app.network.client.ClientFactory
import app.network.client.DefaultClientFactory
import com.dalveren.hamster.base.apm.api.state.HamsterRunningState
import com.dalveren.hamster.dem.reporter.DemReporterConfig
import spear.service.ServiceLocator
import java.util.concurrent.Callable

object HamsterInit {

    private const val HTTP_MONITOR = "com.renbelia.android.okhttp3.OkHttpModule"

    @Volatile
    var state: HamsterRunningState = HamsterRunningState.UNINITIALIZED
        private set

    @Volatile
    var demReporterConfig: DemReporterConfig? = null

    fun attach(app: Application) {
        AppGlobals.application = app
        if (!ServiceLocator.hasService(ClientFactory::class.java)) {
            ServiceLocator.register(ClientFactory::class.java, Callable { DefaultClientFactory() },
                    httpMonitor())
        }
        state = HamsterRunningState.INITIALIZING
    }

    fun initSDK() {
        state = HamsterRunningState.INITIALIZED
    }

    fun startAsync() {
        state = HamsterRunningState.RUNNING
    }

    private fun httpMonitor(): Callable<ClientFactory>? = try {
        val type = Class.forName(HTTP_MONITOR, false, HamsterInit::class.java.classLoader)
        Callable { type.getDeclaredConstructor().newInstance() as ClientFactory }
    } catch (e: ClassNotFoundException) {
        null
    }
}
