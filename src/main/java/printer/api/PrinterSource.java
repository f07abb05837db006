/*
 * Supplies the current printer's ClientConfig as an Observable stream.
 */
package printer.api;

import address.model.ClientConfig;

import rx.Observable;

public interface PrinterSource {
    Observable<ClientConfig> getCurrentPrinter();
}
