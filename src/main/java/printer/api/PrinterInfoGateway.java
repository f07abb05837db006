/*
 * Gateway that fetches enum settings for a timestamp and a ClientConfig for a token, both as
 * Observables.
 */
package printer.api;

import address.model.ClientConfig;
import address.model.EnumConfigResponse;

import rx.Observable;

public interface PrinterInfoGateway {
    Observable<EnumConfigResponse> getPrinterSettings(long timestamp);
    Observable<ClientConfig> getPrinterInfo(String token);
}
