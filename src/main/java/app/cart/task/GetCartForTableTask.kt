/*
 * Looks up a table by area and table id, then delegates to StagingTableTask to produce an empty
 * staging cart for it. setTable must be called first. Empty ids, or a lookup that finds no table,
 * end the stream with TableNotFoundExpcetion. The cart stream comes from the other task's
 * observable and is flattened into this one.
 */
package app.cart.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.printing.StagingTableTask
import app.report.StringUtils
import app.task.BaseTask
import app.tablemanager.TableAreaManager
import app.common.table.TableShape
import com.ixtefen.android.ocha.domain.exception.TableNotFoundExpcetion
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class GetCartForTableTask(
    private val tableManager: TableAreaManager,
    private val createEmptyCartWithTableTask: StagingTableTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<StagingCart>(batchExecutor, postExecutionThread) {

    /**
     * An empty string means the id has not been set yet.
     */
    private var areaId: String = ""
    private var tableId: String = ""

    override fun buildUseCaseObservable(): Observable<StagingCart> {
        // The ids are checked when the observable is built, not when it is subscribed.
        if (StringUtils.isEmpty(areaId) || StringUtils.isEmpty(tableId)) {
            return Observable.error(TableNotFoundExpcetion())
        }

        return Observable.just(Pair(areaId, tableId))
            .map { fetchTable(this, it) }
            .flatMap { createCartForTable(this, it) }
    }

    fun setTable(areaId: String, tableId: String) {
        this.areaId = areaId
        this.tableId = tableId
    }

    companion object {
        private fun fetchTable(task: GetCartForTableTask, pair: Pair<String, String>): TableShape? {
            // Reads the ids from the task's fields at the moment map runs.
            return task.tableManager.getTable(task.areaId, task.tableId)
        }

        private fun createCartForTable(task: GetCartForTableTask, table: TableShape?): Observable<StagingCart> {

            table?.let {
                // tableData is set on the delegate task before its observable is built, so the
                // cart it creates belongs to this table.
                task.createEmptyCartWithTableTask.tableData = it
                return task.createEmptyCartWithTableTask.buildUseCaseObservable() as Observable<StagingCart>
            } ?: run {
                return Observable.error(TableNotFoundExpcetion())
            }
        }
    }

}
