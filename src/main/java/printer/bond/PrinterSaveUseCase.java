/*
 * Saves the PrinterConfig set by setPrinter through PrintSettingRepository and emits whatever the
 * save returns.
 */
package printer.bond;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;
import app.task.BaseTask;

import rx.Observable;

public class PrinterSaveUseCase extends BaseTask<PrinterConfig> {

    private PrinterConfig printer;
    private PrintSettingRepository repository;

    public PrinterSaveUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintSettingRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<PrinterConfig> buildUseCaseObservable() {
        // printer is read when the observable is built, so setPrinter must come first; a null
        // printer is passed straight to the repository.
        return repository.savePrintSetting(printer);
    }

    public void setPrinter(PrinterConfig printer) {
        this.printer = printer;
    }
}
