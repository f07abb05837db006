/*
 * Reads a cash drawer amount from the ApiService, choosing between observeDefaultStartingCash and
 * loadDefaultStartingCash by the pendingOnly flag.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.SessionState;
import app.task.BaseTask;

import rx.Observable;

import java.math.BigDecimal;

/**
 * @Description: 查询钱柜流水金额的 Task
 *
 *
 */
public class GetCashDrawerAmount extends BaseTask<BigDecimal> {

    protected GetCashDrawerAmount(BackgroundExecutor executor, SchedulerProvider scheduler, ApiService repository) {
        super(executor, scheduler);
        this.repository = repository;
    }

    private boolean pendingOnly = false;
    private ApiService repository;

    private long sessionId;

    @Override
    protected Observable<BigDecimal> buildObservable() {
        // sessionId has no setter, so it is filled from SessionState.getUserId() on the first
        // build and reused after that.
        if (sessionId == 0) {
            sessionId = SessionState.getUserId();
        }
        // pendingOnly starts as false, so the load call is used unless setPendingOnly(true) was
        // called.
        if (pendingOnly) {// 查询当前钱柜（session）金额
            return repository.observeDefaultStartingCash(sessionId);
        } else {// 查询【当前时间段】内的钱柜金额
            return repository.loadDefaultStartingCash(sessionId);
        }
    }

    public void setPendingOnly(boolean pendingOnly) {
        this.pendingOnly = pendingOnly;
    }
}
