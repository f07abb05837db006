/*
 * Wraps AccountDisableApi.getData in a BaseTask, emitting the service's OtpResponse without
 * change; it adds no logic of its own.
 */
package service;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.auth.OtpResponse;
import app.task.BaseTask;

import rx.Observable;

public class DisableAccountPrepareTask extends BaseTask<OtpResponse> {
    private final AccountDisableApi service;

    protected DisableAccountPrepareTask(AccountDisableApi service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.service = service;
    }

    @Override
    protected Observable<OtpResponse> buildUseCaseObservable() {
        return service.getData();
    }
}
