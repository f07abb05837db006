package app.sync.config

import app.common.NetworkUtils2
import address.model.FreeTrialConfigurationGetRequest
import address.model.ClientConfig
import com.ixtefen.android.ocha.framework.service.config.ConfigService
import printer.api.PrinterSource
import rx.Observable

class FreeTrialConfigSource(private val configService: ConfigService) : PrinterSource {

    override fun getCurrentPrinter(): Observable<ClientConfig> {
        // Sends a new empty request on each call and passes the reply through
        // NetworkUtils2.withAuthRetry.
        return NetworkUtils2.withAuthRetry(configService.getFreeTrialConfig(FreeTrialConfigurationGetRequest()))
    }
}
