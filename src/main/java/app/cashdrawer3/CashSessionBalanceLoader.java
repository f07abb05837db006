/*
 * Task that sends a configured amount to ApiService.saveDefaultStartingCash together with a
 * session id. Callers set the amount with setAmount before the observable is built. The amount is
 * passed on as stored, including null.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.SessionState;
import app.task.BaseTask;

import java.math.BigDecimal;

import rx.Observable;

public class CashSessionBalanceLoader extends BaseTask<BigDecimal> {

    private BigDecimal amount;
    private long sessionId;
    private ApiService repository;

    protected CashSessionBalanceLoader(final BackgroundExecutor exec, final SchedulerProvider scheduler, final ApiService repository) {
        super(exec, scheduler);
        this.repository = repository;
    }

    @Override
    protected Observable<BigDecimal> buildObservable() {
        // sessionId has no setter in this class, so it starts at 0 and is filled from
        // SessionState.getUserId() at the first build; later builds reuse that cached value.
        if(sessionId == 0){
            sessionId = SessionState.getUserId();
        }
        return repository.saveDefaultStartingCash(sessionId , amount);
    }

    public void setAmount(BigDecimal amount){
        this.amount = amount;
    }
}
