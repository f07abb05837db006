/*
 * Saves the printer given to setPrinter as the default template. For each printer the repository
 * emits back, it posts a LabelPrinterEvent through the task's bus. With no printer set, it emits a
 * single null.
 */
package printer.bond

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import printing2.PrintingRepository
import rx.Observable

class PrinterSelectUseCase(
        private val printerDataStore: PrintingRepository,
        eventBus: EventBus,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider)
    : ProvidedTask<Printer>(eventBus, batchExecutor, postExecutionThread) {

    private var printer: Printer? = null

    public override fun buildUseCaseObservable(): Observable<Printer> {
        // The printer is read when the observable is built, so a later setPrinter does not change
        // this run.
        return Observable.just(printer).concatMap { p -> savePrinter(p) }
    }

    private fun savePrinter(printer: Printer?): Observable<Printer?> {
        if (printer == null) {
            return Observable.just(null)
        } else {
            return printerDataStore.setDefaultTemplate(printer).doOnNext { saved -> postPrinterEvent(saved) }
        }
    }

    private fun postPrinterEvent(printer: Printer) {
        cache.post(LabelPrinterEvent(printer))
    }

    fun setPrinter(printer: Printer?) {
        this.printer = printer
    }
}
