/*
 * Sends an open-cash-drawer request through PrinterGateway for the PrinterConfig given by
 * setPrinter.
 */
package printer.bond;

import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.report.StringUtils;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.Observable;

/**
 * Opens the cash drawer of the set printer.
 */
public class PrinterPrintUseCase extends BaseTask<PrinterEvent> {

    private PrinterGateway eventSource;
    private PrinterConfig printer;

    public PrinterPrintUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrinterGateway eventSource) {
        super(backgroundExecutor, schedulerProvider);
        this.eventSource = eventSource;
    }

    @Override
    protected Observable<PrinterEvent> buildUseCaseObservable() {
        // With no printer, or with an empty connectionId, no gateway call is made and a single
        // null is emitted, so subscribers must handle a null event.
        if (printer != null && !StringUtils.isEmpty(printer.connectionId)) {
            return eventSource.openCashDrawer(printer);
        }

        return Observable.just(null);
    }

    public void setPrinter(PrinterConfig printer) {
        this.printer = printer;
    }
}
