package printer.repository;

import app.base.Repository;
import app.value.NamedDecimalValue;

import java.util.List;

import rx.Observable;

/**
 * Repository of printers as named decimal values, keyed by String, with list views for all,
 * connected, searched and default printers.
 */
public interface PrinterListRepository extends Repository<NamedDecimalValue, String> {
    Observable<List<NamedDecimalValue>> getAllPrinters();
    Observable<List<NamedDecimalValue>> getConnectedPrinters();
    Observable<List<NamedDecimalValue>> searchPrinters(String query);
    Observable<List<NamedDecimalValue>> getDefaultPrinters();
}
