/*
 * The three volatile fields are set through the setters and read when buildUseCaseObservable
 * chooses the repository call. Their values are handed over at that moment, so a setter called
 * after the observable is built does not change that run.
 */
package app.notification;

import app.announcement.Announcement;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import app.util.Pair2;
import catalog.ProductCatalog;

import java.util.List;

import rx.Observable;

/**
 * Loads one page of the shop's notifications after the given last one, with whether more pages
 * follow.
 */
public class LoadNotificationListTask extends BaseTask<Pair2<List<Announcement>, Boolean>> {
    private ProductCatalog repository;

    /**
     * Stays null until set, and is passed to the repository as it is.
     */
    private volatile Announcement lastNotification;
    /**
     * Defaults to 0 until setPageSize is called.
     */
    private volatile int pageSize;
    /**
     * Stays in effect for later runs until it is set back to false.
     */
    private volatile boolean forceReload = false;

    public LoadNotificationListTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, ProductCatalog repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<Pair2<List<Announcement>, Boolean>> buildUseCaseObservable() {
        // A forced reload asks the server (the repository falls back to the local store); otherwise
        // only the local store is read.
        if (forceReload) {
            return repository.fetchItemsPage(lastNotification, pageSize);
        }
        return repository.refreshItemsPage(lastNotification, pageSize);
    }

    public void setLastNotification(Announcement lastNotification) {
        this.lastNotification = lastNotification;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }
}
