/*
 * Emits the saved printer setting, through getPrintSetting or, with useCache set, through
 * observePrintSetting. Each execute calls unsubscribe before subscribing again, so a new run takes
 * the place of the previous subscription.
 */
package printer.bond;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;
import app.task.BaseTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class CachedPrinterUseCase extends BaseTask<PrinterConfig> {
    PrintSettingRepository repository;
    private boolean useCache = false;

    public CachedPrinterUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintSettingRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<PrinterConfig> buildUseCaseObservable() {

        // The flag is read when the observable is built, so setUseCache must be called before
        // execute.
        if (useCache) {
            return repository.observePrintSetting();
        }

        return repository.getPrintSetting();
    }

    @Override
    public Subscription execute(Subscriber<PrinterConfig> useCaseSubscriber) {
        unsubscribe();

        return super.execute(useCaseSubscriber);
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}
