package items;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.StringUtils;
import app.shop.api.ShopService;
import app.task.BaseTask;

import rx.Observable;
import rx.Subscriber;

import staff.StaffUser;

/**
 * Looks up a record by id and code; emits nothing unless both inputs are usable.
 */
public class ItemLookupTask extends BaseTask<StaffUser> {

    private final ShopService repository;

    private long itemId;
    private String itemCode;

    public ItemLookupTask(BackgroundExecutor backgroundExecutor,
                          SchedulerProvider schedulerProvider,
                          ShopService repository) {
        super(backgroundExecutor, schedulerProvider);

        this.repository = repository;
    }

    @Override
    protected Observable<StaffUser> buildUseCaseObservable() {
        // Ids of zero or below, or an empty code, complete without a call to the service.
        if (itemId > 0 && !StringUtils.isEmpty(itemCode)) {
            return queryItem();
        } else {
            return Observable.empty();
        }
    }

    /**
     * Inputs are stored before execute so the observable built during execution sees them.
     */
    public void prepare(long itemId, String itemCode, Subscriber<StaffUser> subscriber) {
        this.itemId = itemId;
        this.itemCode = itemCode;
        super.execute(subscriber);
    }

    private Observable<StaffUser> queryItem() {
        return repository.changeStaffPassword(itemId, itemCode);
    }
}
