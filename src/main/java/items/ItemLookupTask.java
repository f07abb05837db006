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
 * Changes a staff user's password by uid and password hash; emits nothing unless both inputs are
 * usable.
 */
public class ItemLookupTask extends BaseTask<StaffUser> {

    private final ShopService repository;

    private long staffUid;
    private String passwordHash;

    public ItemLookupTask(BackgroundExecutor backgroundExecutor,
                          SchedulerProvider schedulerProvider,
                          ShopService repository) {
        super(backgroundExecutor, schedulerProvider);

        this.repository = repository;
    }

    @Override
    protected Observable<StaffUser> buildUseCaseObservable() {
        // Uids of zero or below, or an empty hash, complete without a call to the service.
        if (staffUid > 0 && !StringUtils.isEmpty(passwordHash)) {
            return changePassword();
        } else {
            return Observable.empty();
        }
    }

    /**
     * Inputs are stored before execute so the observable built during execution sees them.
     */
    public void prepare(long staffUid, String passwordHash, Subscriber<StaffUser> subscriber) {
        this.staffUid = staffUid;
        this.passwordHash = passwordHash;
        super.execute(subscriber);
    }

    private Observable<StaffUser> changePassword() {
        return repository.changeStaffPassword(staffUid, passwordHash);
    }
}
