/*
 * Thin wrapper over InventoryService: each method packs its arguments into the matching request
 * object and passes the resulting service call through NetworkUtils2.withAuthRetry.
 * IngredientStockRepository and the stock-log functions route their server calls through it, so
 * request fields such as the log page size are set here.
 */
package app.inventory2;

import app.common.NetworkUtils2;

import app.stock.sync.IngredientPackBundle;
import app.stock.sync.IngredientPacksResponse;
import app.stock.sync.IngredientSyncResponse;
import app.stock.sync.IngredientVersion;
import app.stock.sync.StockChangeList;
import app.stock.sync.StockListResponse;
import app.stock.sync.StockLogCursor;
import app.stock.sync.StockLogIdList;
import app.stock.sync.StockLogsResponse;
import app.stock.sync.StockLogsSyncResponse;
import app.stock.sync.StockSyncResponse;
import app.stock.sync.StockVersionBundle;

import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;

import ingredient.IngredientDetail;
import ingredient.StockAdjustment;

import java.util.List;

import rx.Observable;

public class InventoryRemoteDataSource {
  private InventoryService inventoryService;

  public InventoryRemoteDataSource(InventoryService service) {
    this.inventoryService = service;
  }

  /**
   * The details are sent as the bundle's ingredientPacks; saveAll sends one detail per ingredient.
   */
  public Observable<IngredientPacksResponse> createOrUpdateIngredients(
      List<IngredientDetail> ingredientDetails) {
    IngredientPackBundle bundle = new IngredientPackBundle();
    bundle.ingredientPacks = ingredientDetails;
    return NetworkUtils2.withAuthRetry(inventoryService.createOrUpdateIngredient(bundle));
  }

  /**
   * The argument is sent as the request's stockVersion; syncStocks passes the stored stock
   * version.
   */
  public Observable<StockSyncResponse> getIngredientStocks(long ingredientVersion) {
    StockVersionBundle stockVersionBundle = new StockVersionBundle();
    stockVersionBundle.stockVersion = ingredientVersion;
    return NetworkUtils2.withAuthRetry(inventoryService.getIngredientStocks(stockVersionBundle));
  }

  public Observable<IngredientSyncResponse> getIngredients(long ingredientVersion) {
    IngredientVersion version = new IngredientVersion();
    version.ingredientVersion = ingredientVersion;
    return NetworkUtils2.withAuthRetry(inventoryService.getIngredients(version));
  }

  /**
   * Requests at most 20 log ids after the given log version, matching the local page size in
   * loadLocalStockLogs. lastServerId is set only when positive, so 0 leaves that field unset.
   */
  public Observable<StockLogsResponse> getStockLogIds(long timestamp, long lastServerId) {
    StockLogCursor cursor = new StockLogCursor();
    cursor.logVersion = timestamp;
    cursor.maxCount = 20;
    if (lastServerId > 0) {
      cursor.lastServerId = lastServerId;
    }
    return NetworkUtils2.withAuthRetry(inventoryService.getStockLogIDs(cursor));
  }

  /**
   * Fetches full logs for the ids left after StockLogIdsFunc's local check.
   */
  public Observable<StockLogsSyncResponse> getStockLogs(List<Long> ids) {
    StockLogIdList stockLogIdList = new StockLogIdList();
    stockLogIdList.stockLogIds = ids;
    return NetworkUtils2.withAuthRetry(inventoryService.getStockLogs(stockLogIdList));
  }

  public Observable<StockListResponse> createOrUpdateStocks(List<StockAdjustment> adjustmentList) {
    StockChangeList changeList = new StockChangeList();
    changeList.stockChanges = adjustmentList;
    return NetworkUtils2.withAuthRetry(inventoryService.createOrUpdateStock(changeList));
  }
}
