/*
 * Disconnects a printer by id and clears the saved print setting, running both at once through
 * zip. When both have emitted, the PrinterEvent is posted through getCache() and true is emitted.
 * The repository's Boolean result is ignored.
 */
package printer.bond;

import app.binding.model.PrinterGateway;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import app.task.ProvidedTask;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.Observable;
import rx.functions.Func2;

public class PrinterEventBooleanUseCase extends ProvidedTask<Boolean> {

    private PrinterGateway eventSource;
    private PrintSettingRepository repository;
    private String printerId;

    public PrinterEventBooleanUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus, PrinterGateway eventSource, PrintSettingRepository repository) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.eventSource = eventSource;
        this.repository = repository;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable() {
        // zip needs one item from each source. If either completes without emitting, nothing is
        // posted and no true is emitted, and an error from either ends the stream with that error.
        return Observable.zip(eventSource.disconnectPrinter(printerId), repository.clearPrintSetting(),
                new Func2<PrinterEvent, Boolean, Boolean>() {
                    @Override
                    public Boolean call(PrinterEvent event, Boolean result) {
                        getCache().post(event);
                        return Boolean.TRUE;
                    }
                });
    }

    /**
     * Read when the observable is built, so it must be set before execute.
     */
    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }
}
