/*
 * Each subscription posts RefreshState(false) through getCache() and then emits false. Only
 * building the observable posts nothing, because fromCallable waits for a subscriber.
 */
package display;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.ProvidedTask;

import refresh.ObserveRefreshStateTask;

import rx.Observable;

/**
 * Posts that refreshing has stopped, for the observers of ObserveRefreshStateTask.
 */
public class StopRefreshTask extends ProvidedTask<Boolean> {

    public StopRefreshTask(EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, backgroundExecutor, schedulerProvider);
    }

    @Override
    protected Observable<Boolean> buildObservable() {
        return Observable.fromCallable(() -> {
            getCache().post(new ObserveRefreshStateTask.RefreshState(false));
            return false;
        });
    }
}
