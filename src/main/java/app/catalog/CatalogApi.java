/*
 * Declares a store of StockUnit keyed by String, adding two list queries returned as rx
 * Observables.
 */
package app.catalog;

import app.base.Repository;
import app.stock.StockUnit;

import java.util.List;

import rx.Observable;

public interface CatalogApi extends Repository<StockUnit, String> {
    Observable<List<StockUnit>> getItems();

    Observable<List<StockUnit>> getItemsFiltered();
}
