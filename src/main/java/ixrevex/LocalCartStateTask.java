/*
 * Triggers repository.sendDeliveryStateChange(null) and reports completion as a single true.
 */
package ixrevex;

import app.cart6.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.AppLog;
import app.task.BaseTask;

import java.util.concurrent.Callable;

import rx.Observable;

public class LocalCartStateTask extends BaseTask<Boolean> {
    CartRepository repository;

    public LocalCartStateTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<Boolean> buildObservable() {
        // fromCallable defers the call to subscription time and runs it once per subscriber. An
        // exception thrown by the repository reaches subscribers as onError instead of true.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppLog.info("[TalraNo] sendDeliveryStateChange in [GetLocalDeliverCartStateTask]");
                repository.sendDeliveryStateChange(null);
                return Boolean.TRUE;
            }
        });
    }
}
