/*
 * Reads the PrinterSource's currentPrinter stream and emits each ClientConfig value unchanged.
 * Before emitting a value, it passes that value to the PrinterCallback's onPrinterChanged.
 */
package app.login

import address.model.ClientConfig
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import printer.api.PrinterCallback
import printer.api.PrinterSource
import rx.Observable

class FreeTrialConfigUseCase(
    private val freeTrialConfigRequest: PrinterSource,
    private val freeTrialConfigDataStore: PrinterCallback,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<ClientConfig>(batchExecutor, postExecutionThread) {
    override fun buildObservable(): Observable<ClientConfig> {
        return freeTrialConfigRequest.currentPrinter
                .map {
                    // map is used only for this side effect; the value passes through untouched.
                    freeTrialConfigDataStore.onPrinterChanged(it)
                    it
                }
    }
}
