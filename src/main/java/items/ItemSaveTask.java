/*
 * Saves a staff user through the shop service, optionally only after confirming that the user
 * exists remotely. prepare stores the user and starts execution. setCheckRemote toggles the remote
 * check, and the flag keeps its value across runs.
 */
package items;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.shop.api.ShopService;
import app.task.BaseTask;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import staff.StaffUser;

public class ItemSaveTask extends BaseTask<StaffUser> {

    private final ShopService repository;
    private boolean checkRemote = false;
    private StaffUser staff;

    public ItemSaveTask(BackgroundExecutor backgroundExecutor,
                        SchedulerProvider schedulerProvider,
                        ShopService repository){
        super(backgroundExecutor, schedulerProvider);

        this.repository = repository;
    }

    @Override
    protected Observable<StaffUser> buildUseCaseObservable() {
        // Without a staff user, the run completes with no emission and no service call.
        if (staff == null)
            return Observable.empty();

        if (checkRemote) {
            // The lookup goes by serverId, and flatMap runs a save for each user the lookup emits.
            return repository.getById(staff.serverId).flatMap(new Func1<StaffUser, Observable<StaffUser>>() {
                @Override
                public Observable<StaffUser> call(StaffUser user) {
                    if (user != null)
                        return saveStaff();
                    // When the remote lookup yields null, the save is skipped and a single null is
                    // emitted instead.
                    return Observable.just(null);
                }
            });
        }

        return saveStaff();
    }

    /**
     * The staff user is set before execute because buildUseCaseObservable reads it then.
     */
    public void prepare(StaffUser staff, Subscriber<StaffUser> subscriber) {
        this.staff = staff;

        super.execute(subscriber);
    }

    public void setCheckRemote(boolean checkRemote) {
        this.checkRemote = checkRemote;
    }

    private Observable<StaffUser> saveStaff() {
        return repository.saveStaff(staff);
    }
}
