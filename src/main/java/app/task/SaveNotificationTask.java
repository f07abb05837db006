/*
 * Queues announcements and saves each batch through ProductCatalog.saveItems when the task builds
 * its observable.
 */
package app.task;

import app.announcement.Announcement;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import catalog.ProductCatalog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Saves the notifications handed to insert() in the local store, each once, on the next run.
 */
public class SaveNotificationTask extends BaseTask<List<Announcement>> {
    private ProductCatalog repository;

    private final List<Announcement> pending = new ArrayList<>();

    public SaveNotificationTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, ProductCatalog repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    public synchronized void insert(Announcement notification) {
        pending.add(notification);
    }

    @Override
    public synchronized Observable<List<Announcement>> buildUseCaseObservable() {
        // The copy and clear run under the same lock as insert, so an item added during a build
        // lands in the next batch and none is saved twice. An empty queue still calls saveItems,
        // with an empty list.
        List<Announcement> list = new ArrayList<>(pending);
        pending.clear();
        return repository.saveItems(list);
    }
}
