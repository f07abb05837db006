/*
 * Exposes the printerConfig observable of a PrinterConfigSource as the HamsterConfig stream that
 * BaseTask builds, and passes both executors through to BaseTask.
 */
package app.sync

import address.model.HamsterConfig
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import printer.api.PrinterConfigSource
import rx.Observable

class HamsterConfigUseCase constructor(
    hamsterConfigDataStore: PrinterConfigSource,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<HamsterConfig>(batchExecutor, postExecutionThread) {

    private val configStore: PrinterConfigSource

    override fun buildUseCaseObservable(): Observable<HamsterConfig> {
        // The property is read again on each build, so the source decides whether the same
        // observable is reused.
        return configStore.printerConfig
    }

    init {
        configStore = hamsterConfigDataStore
    }
}
