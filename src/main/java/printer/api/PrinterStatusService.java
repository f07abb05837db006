/*
 * Status queries returned as Observables: connection and availability flags, plus the EnumValue
 * items chosen by a string predicate.
 */
package printer.api;

import address.model.EnumConfig.EnumValue;

import java.util.List;

import rx.Observable;

public interface PrinterStatusService {
    Observable<Boolean> isConnected();

    Observable<List<EnumValue>> getPrinterItems(String predicate);

    Observable<Boolean> isAvailable();

}
