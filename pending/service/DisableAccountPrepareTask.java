package service;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.service.model.DisableAccountPrepareResponse;
import app.task.BaseTask;

import rx.d_2;

/**
 * Runs the prepare call through the BaseTask executors. It takes no parameters.
 */
public class DisableAccountPrepareTask extends BaseTask<DisableAccountPrepareResponse> {
    private final AccountDisableApi service;

    protected DisableAccountPrepareTask(AccountDisableApi service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.service = service;
    }

    @Override
    protected d_2<DisableAccountPrepareResponse> buildUseCaseObservable() {
        return service.getData();
    }
}
