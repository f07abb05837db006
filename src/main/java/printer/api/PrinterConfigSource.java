/*
 * Supplies printer settings as an Observable stream of HamsterConfig values.
 */
package printer.api;

import address.model.HamsterConfig;

import rx.Observable;

public interface PrinterConfigSource {
    Observable<HamsterConfig> getPrinterConfig();
}
