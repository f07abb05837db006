/*
 * The executor and scheduler go to the base task. buildUseCaseObservable delegates to the catalog
 * repository on every call and emits its Boolean result.
 */
package app.notification;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import catalog.ProductCatalog;

import rx.Observable;

/**
 * Marks every unread notification in the local store as read.
 */
public class SetReadAllNotificationTask extends BaseTask<Boolean> {
    /**
     * The only collaborator, set once by the constructor.
     */
    private ProductCatalog repository;

    public SetReadAllNotificationTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, ProductCatalog repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<Boolean> buildUseCaseObservable() {
        return repository.markAllNotificationsRead();
    }
}
