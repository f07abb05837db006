/*
 * Task that loads the shop settings. By default it uses only getPendingItems. When forceReload is
 * set, it runs getItems first and then calls getPendingItems each time the store signals
 * readiness.
 */
package app.zenrorix.usecase;

import address.selection.CompactSetting;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.AppLog;
import app.storage2.AppStore;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

public class LoadSettingTask extends BaseTask<CompactSetting> {
    private AppStore repository;

    /**
     * volatile, so a value set on one thread is seen by the thread that later builds the
     * observable.
     */
    private volatile boolean forceReload = false;

    public LoadSettingTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, AppStore repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<CompactSetting> buildUseCaseObservable() {
        if (forceReload) {
            // concatWith subscribes to the ready-then-pending stream only after getItems
            // completes, so subscribers get the getItems results first and then one pending load
            // for each ready signal.
            return repository.getItems()
                             .concatWith(repository.observeReady().flatMap(new Func1<Boolean, Observable<CompactSetting>>() {
                                 @Override
                                 public Observable<CompactSetting> call(Boolean ignored) {
                                     AppLog.info("LoadSettingTask: buildUseCaseObservable()->loadSettingWithNotify()");
                                     return repository.getPendingItems();
                                 }
                             }));
        } else {
            return repository.getPendingItems();
        }
    }

    public void setForceReload(boolean forceReload){
        this.forceReload = forceReload;
    }
}
