/*
 * Task that returns the store's observeLoggedIn stream unchanged. It holds no parameters, so every
 * run makes the same store call.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;
import app.task.BaseTask;

import rx.Observable;

public class SettingCheckTask extends BaseTask<Boolean> {
    private AppStore repository;

    public SettingCheckTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, AppStore repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable() {
        return repository.observeLoggedIn();
    }
}
