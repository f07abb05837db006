/*
 * Exposes the report list from ReportApi as an Observable of EvvaRixModel lists; with no
 * parameters, buildObservable just returns the data store's stream.
 */
package app.alnovan

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report2.ReportApi
import app.task.BaseTask
import evvarix.EvvaRixModel
import rx.Observable

class EvvaRixListUseCase(
    private val evvaRixDataStore: ReportApi,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<List<EvvaRixModel>>(batchExecutor, postExecutionThread) {
    override fun buildObservable(): Observable<List<EvvaRixModel>> {
        return evvaRixDataStore.reportList
    }
}
