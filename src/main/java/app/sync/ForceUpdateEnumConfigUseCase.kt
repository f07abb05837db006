/*
 * Exposes PrinterStatusService.isAvailable() as the Boolean observable that BaseTask builds, and
 * passes the executor and scheduler through to BaseTask.
 */
package app.sync

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import printer.api.PrinterStatusService
import rx.Observable

class ForceUpdateEnumConfigUseCase(
    _enumConfigDataStore: PrinterStatusService,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    private val _enumConfigDataStore: PrinterStatusService

    override fun buildUseCaseObservable(): Observable<Boolean> {
        // A new observable is requested from the service each time the task builds one.
        return _enumConfigDataStore.isAvailable()
    }

    init {
        this._enumConfigDataStore = _enumConfigDataStore
    }
}
