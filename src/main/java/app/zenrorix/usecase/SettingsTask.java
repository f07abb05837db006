/*
 * Task that loads a flag pair from the item repository. useCache chooses the source: true calls
 * getPendingItems and false calls getItems. The flag is read when the observable is built, so set
 * it before running the task.
 */
package app.zenrorix.usecase;

import address.selection.FlagPair;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.ItemRepository;
import app.task.BaseTask;

import rx.Observable;

public class SettingsTask extends BaseTask<FlagPair> {
    private ItemRepository repository;

    /**
     * Defaults to false, so getItems is used unless setUseCache(true) is called.
     */
    private boolean useCache = false;

    public SettingsTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvide, ItemRepository repository) {
        super(backgroundExecutor, schedulerProvide);

        this.repository = repository;
    }

    @Override
    protected Observable<FlagPair> buildUseCaseObservable() {
        if (useCache) {
            return repository.getPendingItems();
        } else {
            return repository.getItems();
        }
    }

    public void setUseCache(final boolean value) {
        useCache = value;
    }
}
