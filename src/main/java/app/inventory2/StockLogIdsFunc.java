/*
 * Second step of getStockLogs: given a page of log ids from the server, it checks them against
 * local stock-log rows and fetches any remaining ids through StockLogRefreshFunc. Either way it
 * answers with the local page at the original cursor.
 */
package app.inventory2;

import com.ixtefen.android.ocha.framework.db.model.DBIngredientStockLogDataDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import app.db.OrderRecord2;

import app.stock.sync.StockLogsResponse;

import ingredient.IngredientStockLog;

class StockLogIdsFunc implements Func1<StockLogsResponse, Observable<List<IngredientStockLog>>> {
  final IngredientStockRepository repository;
  /**
   * Cursor the page was requested with; passed unchanged to the final local read, including the
   * one in StockLogRefreshFunc.
   */
  final long cursorTime;
  final long cursorServerId;
  final String cursorClientId;

  /**
   * A null stockLogs list yields no ids and goes straight to the local page.
   */
  @Override public Observable<List<IngredientStockLog>> call(StockLogsResponse resp) {
    List<Long> serverIds = new ArrayList<>();
    if (resp.stockLogs != null) {
      for (IngredientStockLog stkLog : resp.stockLogs) {
        serverIds.add(stkLog.serverId);
      }
    }
    // keep only the ids that are not stored locally yet
    List<OrderRecord2> list = repository.objectStore.queryFor(OrderRecord2.class)
        .where(DBIngredientStockLogDataDao.Properties.ServerId.in(serverIds)).list();
    for (OrderRecord2 oDb : list) {
      serverIds.remove(oDb.getCreatedAt());
    }
    // Both branches end in loadLocalStockLogs with the same cursor, so the result always comes
    // from the store; fetching only adds rows before that read.
    if (!serverIds.isEmpty()) {
      return repository.remote.getStockLogs(serverIds).flatMap(new StockLogRefreshFunc(this));
    } else {
      return repository.loadLocalStockLogs(cursorTime, cursorServerId, cursorClientId);
    }
  }

  StockLogIdsFunc(IngredientStockRepository repository, long cursorTime,
      long cursorServerId, String cursorClientId) {
    this.repository = repository;
    this.cursorTime = cursorTime;
    this.cursorServerId = cursorServerId;
    this.cursorClientId = cursorClientId;
  }
}
