/*
 * Final step of a stock-log fetch: stores the logs the server returned, then reads the local page
 * at the cursor held by the StockLogIdsFunc that created it.
 */
package app.inventory2;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import app.database.EntityMapper;

import app.stock.sync.StockLogsSyncResponse;

import ingredient.IngredientStockLog;

class StockLogRefreshFunc implements Func1<StockLogsSyncResponse, Observable<List<IngredientStockLog>>> {
  final StockLogIdsFunc idsFunc;

  @Override public Observable<List<IngredientStockLog>> call(StockLogsSyncResponse response) {
    // The write comes before the read so the new logs can appear in the returned page; a null list
    // skips the write.
    if (response.stockLogs != null) {
      idsFunc.repository.objectStore.updateAll(EntityMapper.mapList(response.stockLogs, false,
          EntityMapper.ingredientLogToEntity));
    }
    return idsFunc.repository.loadLocalStockLogs(idsFunc.cursorTime, idsFunc.cursorServerId, idsFunc.cursorClientId);
  }

  StockLogRefreshFunc(StockLogIdsFunc logIdsFunc) {
    this.idsFunc = logIdsFunc;
  }
}
