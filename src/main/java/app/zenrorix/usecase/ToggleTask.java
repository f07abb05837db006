/*
 * Task that asks the item repository whether a flag pair is valid and emits the Boolean answer.
 * The pair is set through setDrawerSetting and read when the observable is built, so if it is
 * never set, null is passed to isItemValid.
 */
package app.zenrorix.usecase;

import address.selection.FlagPair;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.ItemRepository;
import app.task.BaseTask;

import rx.Observable;

public class ToggleTask extends BaseTask<Boolean> {
    private ItemRepository itemRepository;

    private FlagPair drawerSetting;

    public ToggleTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvide, ItemRepository itemRepository) {
        super(backgroundExecutor, schedulerProvide);

        this.itemRepository = itemRepository;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable() {
        return itemRepository.isItemValid(drawerSetting);
    }

    public void setDrawerSetting(FlagPair drawerSetting) {
        this.drawerSetting = drawerSetting;
    }
}
