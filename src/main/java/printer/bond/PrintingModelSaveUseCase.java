/*
 * Saves the Printer template set through setPrintingModel and emits the saved result.
 */
package printer.bond;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import printing2.PrintingRepository;

import rx.Observable;

public class PrintingModelSaveUseCase extends BaseTask<Printer> {

    private Printer printingModel;
    private PrintingRepository repository;

    public PrintingModelSaveUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintingRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<Printer> buildUseCaseObservable() {
        // take(1) ends the stream after the first result even if saveTemplate emits more;
        // printingModel must be set before execute.
        return repository.saveTemplate(printingModel).take(1);
    }

    public void setPrintingModel(Printer printingModel) {
        this.printingModel = printingModel;
    }
}
