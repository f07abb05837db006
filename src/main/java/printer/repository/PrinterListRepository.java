package printer.repository;

import app.base.Repository;
import app.value.NamedDecimalValue;

import java.util.List;

import rx.Observable;

/**
 * Repository of extra fees (surcharges) as named decimal values, keyed by String: synced from the
 * server, watched, searched, or watched from the local store first.
 */
public interface PrinterListRepository extends Repository<NamedDecimalValue, String> {
    Observable<List<NamedDecimalValue>> syncExtraFees();
    Observable<List<NamedDecimalValue>> observeExtraFees();
    Observable<List<NamedDecimalValue>> searchExtraFees(String query);
    Observable<List<NamedDecimalValue>> observeLocalExtraFees();
}
