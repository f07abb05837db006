/*
 * Fetches one staff user from the shop service by id each time the task runs. Call setItemId
 * before execution; otherwise the id stays at its default of zero.
 */
package items;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.shop.api.ShopService;
import app.task.BaseTask;

import rx.Observable;

import staff.StaffUser;

public class ItemByIdTask extends BaseTask<StaffUser> {

    private ShopService repository;
    private long itemId;

    /**
     * Protected, so code outside this package builds it through ItemByIdTaskFactory.
     */
    protected ItemByIdTask(BackgroundExecutor backgroundExecutor,
                           SchedulerProvider schedulerProvider,
                           ShopService repository) {
        super(backgroundExecutor, schedulerProvider);

        this.repository = repository;
    }

    @Override
    protected Observable<StaffUser> buildUseCaseObservable() {
        return repository.getById(itemId);
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
