/*
 * Saves a list of stock units through the catalog store; setUnitList must be called before the
 * task runs, because the list is read when the observable is built.
 */
package app.stock.unit

import app.catalog.CatalogApi
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.stock.StockUnit
import app.task.BaseTask
import rx.Observable

class UpdateUnitTask(
  private val stockUnitDataStore: CatalogApi,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : BaseTask<List<StockUnit>>(batchExecutor, postExecutionThread) {

  private var unitList: List<StockUnit>? = null

  override fun buildUseCaseObservable(): Observable<List<StockUnit>> {
    return stockUnitDataStore.saveAll(unitList)
  }

  fun setUnitList(unitList: List<StockUnit>?) {
    this.unitList = unitList
  }
}
