/*
 * Sends stock-unit requests to the remote service. Each call wraps a request body and routes the
 * service observable through NetworkUtils2.withAuthRetry. Results and errors go to the subscriber
 * unchanged, with no local caching.
 */
package app.stockunit;

import app.common.NetworkUtils2;
import app.stock.StockUnit;
import app.stock.StockUnitList;
import app.stock.StockUnitListResponse;
import app.stock.StockUnitSync;
import app.stock.StockUnitVersion;

import com.ixtefen.android.ocha.framework.service.unit.StockUnitService;

import java.util.List;

import rx.Observable;

public class StockUnitRepository {
    private StockUnitService stockUnitService;

    public StockUnitRepository(StockUnitService stockUnitService) {
        this.stockUnitService = stockUnitService;
    }

    /**
     * Sends the whole list in one create-or-update request, and the reply arrives as a
     * StockUnitListResponse.
     */
    public Observable<StockUnitListResponse> saveStockUnits(List<StockUnit> stockUnits) {
        StockUnitList stockUnitList = new StockUnitList();
        stockUnitList.stockUnits = stockUnits;
        return NetworkUtils2.withAuthRetry(stockUnitService.createOrUpdateStockUnits(stockUnitList));
    }

    /**
     * The caller's version is sent so the server can answer relative to it, and the reply arrives
     * as a StockUnitSync.
     */
    public Observable<StockUnitSync> loadStockUnits(long stockUnitVersion) {
        StockUnitVersion vers = new StockUnitVersion();
        vers.stockUnitVersion = stockUnitVersion;
        return NetworkUtils2.withAuthRetry(stockUnitService.getStockUnits(vers));
    }
}
