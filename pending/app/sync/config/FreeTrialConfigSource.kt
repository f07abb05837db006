package app.sync.config

import common.handleResponseObservable
import address.model.FreeTrialConfigurationGetRequest
import address.model.ClientConfig
import com.ixtefen.android.ocha.framework.service.config.ConfigService
import printer.api.PrinterSource
import rx.Observable

class FreeTrialConfigSource(private val configService: ConfigService) : PrinterSource {

    override fun getCurrentPrinter(): Observable<ClientConfig> {
        // Sends a new empty request on each call and passes the reply through
        // handleResponseObservable.
        return handleResponseObservable(configService.getFreeTrialConfig(FreeTrialConfigurationGetRequest()))
    }
}
