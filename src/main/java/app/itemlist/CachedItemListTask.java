/*
 * Runs an item query through the BaseTask pipeline, choosing between the repository's local and
 * regular extra-fee observables. executeWithCache stores the choice and then executes, and
 * buildObservable reads the stored flag when the observable is prepared.
 */
package app.itemlist;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import app.value.NamedDecimalValue;

import java.util.List;

import printer.repository.PrinterListRepository;

import rx.Observable;
import rx.Subscriber;

/**
 * Task that provides list of {@link NamedDecimalValue}s (items), optionally loaded from cache.
 */
public class CachedItemListTask extends BaseTask<List<NamedDecimalValue>> {
    private PrinterListRepository store;
    /**
     * False until executeWithCache sets it, and kept afterwards, so a plain execute reuses the
     * last choice.
     */
    private boolean useCache = false;

    public CachedItemListTask(PrinterListRepository store,
                              BackgroundExecutor executor,
                              SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.store = store;
    }

    @Override
    protected Observable<List<NamedDecimalValue>> buildObservable() {
        return useCache ? store.observeLocalExtraFees() : store.observeExtraFees();
    }

    public void executeWithCache(boolean useCache, Subscriber subscriber) {
        this.useCache = useCache;
        execute(subscriber);
    }
}
