/*
 * Wraps StaffRepository.syncStaffList in a BaseTask so that it runs with the task's executor and
 * scheduler. buildObservable returns the repository's stream unchanged, with no parameters,
 * caching or mapping added.
 */
package settingtask;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.staff.StaffRepository;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;

import staff.StaffUser;

/**
 * Fetches the staff list from the server into the local store again.
 */
public class RefreshStaffTask extends BaseTask<List<StaffUser>> {
    private final StaffRepository staffRepository;

    public RefreshStaffTask(StaffRepository staffRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.staffRepository = staffRepository;
    }

    @Override
    protected Observable<List<StaffUser>> buildObservable() {
        return staffRepository.syncStaffList();
    }
}
