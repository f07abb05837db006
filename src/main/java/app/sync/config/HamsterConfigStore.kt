/*
 * Requests the performance-monitor config and maps each reply to that config, which is null when
 * the reply has none. As a side effect of the map, its enabled and sampling values are written to
 * HamsterSdkStore. The store is written only when a reply is emitted, once per reply.
 */
package app.sync.config

import android.content.Context
import address.model.HamsterConfig
import address.model.HamsterConfigGetRequest
import app.common.HamsterSdkStore
import app.common.Logger2
import com.ixtefen.android.ocha.framework.service.config.ConfigService
import printer.api.PrinterConfigSource
import rx.Observable

class HamsterConfigStore(
    private val configRequest: ConfigService,
    private val context: Context
) : PrinterConfigSource {

    override fun getPrinterConfig(): Observable<HamsterConfig?> {
        return configRequest.getHamsterConfig(HamsterConfigGetRequest()).map { reply ->
            reply.performanceMonitor?.let { config ->
                Logger2.warnFormat(
                    TAG, "HamsterConfig, "
                            + "enable: " + config.getEnabled()
                            + ", sampling: " + config.getSampling()
                )
                // Null fields are skipped, so a partial reply keeps the value stored before.
                config.getEnabled()?.let {
                    HamsterSdkStore.getInstance(context)
                        .setSdkEnabled(it)
                }
                config.getSampling()?.let {
                    HamsterSdkStore.getInstance(
                        context
                    ).setSampling(it)
                }
            }

            reply.performanceMonitor
        }
    }

    companion object {
        private const val TAG = "HamsterConfigDataStore"
    }
}
