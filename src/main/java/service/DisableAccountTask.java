package service;

import app.base.BaseResponse2;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;

public class DisableAccountTask extends BaseTask<BaseResponse2> {
    /**
     * Null until setCredentials is called. Both values are read only when the observable is built.
     */
    private String accountId;
    private String sessionToken;
    private final AccountDisableApi service;

    protected DisableAccountTask(AccountDisableApi service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.service = service;
    }

    public void setCredentials(String accountId, String sessionToken) {
        this.accountId = accountId;
        this.sessionToken = sessionToken;
    }

    @Override
    protected Observable<BaseResponse2> buildUseCaseObservable() {
        // accountId is passed as service_id and sessionToken as force_sync.
        return service.getDetail(accountId, sessionToken);
    }
}
