/*
 * Observes the staff list from the shop service and emits each list sorted by StaffUser's natural
 * ordering, so a new list from the service produces a new sorted emission.
 */
package items;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.shop.api.ShopService;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

import staff.StaffUser;

import java.util.Collections;
import java.util.List;

public class SortedItemListTask extends BaseTask<List<StaffUser>> {

    private ShopService repository;

    protected SortedItemListTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, ShopService repository) {
        super(backgroundExecutor, schedulerProvider);

        this.repository = repository;
    }

    @Override
    protected Observable<List<StaffUser>> buildUseCaseObservable() {
        return repository.observeStaffList().map(new Func1<List<StaffUser>, List<StaffUser>>() {
            @Override
            public List<StaffUser> call(List<StaffUser> staffUsers) {
                // Sorting happens in place, so the list object the service emitted is itself
                // reordered and then returned.
                Collections.sort(staffUsers);
                return staffUsers;
            }
        });
    }
}
