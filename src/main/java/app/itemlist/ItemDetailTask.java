/*
 * Looks up one item by id through the repository on the BaseTask pipeline. executeFor stores the
 * id and then executes, and buildObservable reads that stored id, so the most recent executeFor
 * decides what is queried.
 */
package app.itemlist;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import app.value.NamedDecimalValue;

import printer.repository.PrinterListRepository;

import rx.Observable;
import rx.Subscriber;

/**
 * Task that queries a single {@link NamedDecimalValue} (local item view) by its id.
 */
public class ItemDetailTask extends BaseTask<NamedDecimalValue> {
    private PrinterListRepository store;
    /**
     * Null until executeFor is called; a plain execute queries whatever id was stored last.
     */
    private String itemId;

    public ItemDetailTask(PrinterListRepository store,
                          BackgroundExecutor executor,
                          SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.store = store;
    }

    public void executeFor(String itemId, Subscriber subscriber) {
        this.itemId = itemId;

        super.execute(subscriber);
    }

    @Override
    protected Observable<NamedDecimalValue> buildObservable() {
        return store.getById(itemId);
    }
}
