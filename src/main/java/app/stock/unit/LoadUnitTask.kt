/*
 * Builds the observable that reads stock units from the catalog store and chooses the source by a
 * flag set before each run.
 */
package app.stock.unit

import app.catalog.CatalogApi
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.stock.StockUnit
import app.task.BaseTask
import rx.Observable

class LoadUnitTask(
  private val stockUnitDataStore: CatalogApi,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : BaseTask<List<StockUnit>>(batchExecutor, postExecutionThread) {

  private var loadAllUnits = false

  override fun buildUseCaseObservable(): Observable<List<StockUnit>> {
    // True reads itemsFiltered and false reads all; the flag defaults to false.
    return if (loadAllUnits) {
      stockUnitDataStore.itemsFiltered
    } else {
      stockUnitDataStore.all
    }
  }

  fun setLoadAllUnits(loadAllUnits: Boolean) {
    this.loadAllUnits = loadAllUnits
  }
}
