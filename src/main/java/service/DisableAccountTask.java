/*
 * Wraps AccountDisableApi.getDetail in a BaseTask, sending the otp and verify code stored by
 * setCredentials.
 */
package service;

import app.base.BaseResponse2;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;

public class DisableAccountTask extends BaseTask<BaseResponse2> {
    private String otp;
    private String verifyCode;
    private final AccountDisableApi service;

    protected DisableAccountTask(AccountDisableApi service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.service = service;
    }

    /**
     * Call this before the observable is built, because both fields are read only in
     * buildUseCaseObservable and stay null if never set.
     */
    public void setCredentials(String otp, String verifyCode) {
        this.otp = otp;
        this.verifyCode = verifyCode;
    }

    @Override
    protected Observable<BaseResponse2> buildUseCaseObservable() {
        return service.getDetail(otp, verifyCode);
    }
}
