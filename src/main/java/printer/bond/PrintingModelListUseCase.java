/*
 * Emits the list of active printer templates from PrintingRepository and adds no logic of its own.
 */
package printer.bond;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import printing2.PrintingRepository;

import java.util.List;

import rx.Observable;

public class PrintingModelListUseCase extends BaseTask<List<Printer>> {

    private PrintingRepository repository;

    public PrintingModelListUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintingRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<List<Printer>> buildUseCaseObservable() {
        // The repository stream passes through without take, so it emits for as long as
        // getActiveTemplates does.
        return repository.getActiveTemplates();
    }
}
