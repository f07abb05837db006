/*
 * Task that fetches the hardware list from the cache store. It holds no parameters besides the
 * store, so every run issues the same request and one instance can be run repeatedly.
 */
package app.zenrorix.usecase;

import address.model.ConfigItem;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.CacheStore;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

public class ListTask extends BaseTask<List<ConfigItem>> {
    private CacheStore cacheStore;

    public ListTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, CacheStore cacheStore) {
        super(backgroundExecutor, schedulerProvider);

        this.cacheStore = cacheStore;
    }

    @Override
    protected Observable<List<ConfigItem>> buildUseCaseObservable() {
        return cacheStore.getHardwareList();
    }
}
