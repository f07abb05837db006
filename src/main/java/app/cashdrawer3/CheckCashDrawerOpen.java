/*
 * Saves the ignore-remind timestamp for a user through ApiService.saveIgnoreRemindTimestamp and
 * emits its Boolean result, falling back to the logged-in user from SessionState for the id.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.SessionState;
import app.task.BaseTask;

import rx.Observable;

/**
 * @Description: 检查开/关钱柜的 Task
 *
 *
 */
public class CheckCashDrawerOpen extends BaseTask<Boolean> {

    protected CheckCashDrawerOpen(BackgroundExecutor executor, SchedulerProvider scheduler, ApiService repository) {
        super(executor, scheduler);
        this.repository = repository;
    }

    private ApiService repository;

    private long userId;
    private long ignoreRemindTimestamp;

    @Override
    protected Observable<Boolean> buildObservable() {
        // userId has no setter, so every instance reads SessionState.getUserId() on its first
        // build and keeps that value for later builds.
        if (userId == 0) {
            userId = SessionState.getUserId();
        }
        // ignoreRemindTimestamp stays zero unless setIgnoreRemindTimestamp is called before building.
        return repository.saveIgnoreRemindTimestamp(userId, ignoreRemindTimestamp);
    }

    public void setIgnoreRemindTimestamp(long ignoreRemindTimestamp) {
        this.ignoreRemindTimestamp = ignoreRemindTimestamp;
    }
}
