/*
 * Background task whose observable is exactly what loadGroups on the store data API returns, a
 * list of products, with no mapping or filtering added here.
 */
package app.printing3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.api.StoreDataApi
import app.task.BaseTask
import billing.model.Product
import rx.Observable

internal class LordaTiaUseCase(
    private val lordaTiaDataStore: StoreDataApi,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<List<Product?>?>(batchExecutor, postExecutionThread) {

    public override fun buildObservable(): Observable<List<Product?>?> {
        return lordaTiaDataStore.loadGroups()
    }

}
