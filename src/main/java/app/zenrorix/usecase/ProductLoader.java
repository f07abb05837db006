/*
 * Wraps one StatsService call, requestPastReportEmail, as a task and emits whatever that call
 * returns.
 */
package app.zenrorix.usecase;

import app.base.BaseResponse2;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.stats.StatsService;
import app.task.BaseTask;

import rx.Observable;

/**
 * Requests the past-report email for dateMs, which is 0 until setDateMs is called.
 */
public class ProductLoader extends BaseTask<BaseResponse2> {
    private long dateMs;
    private StatsService statsService;

    public ProductLoader(final StatsService statsService,
                         BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.statsService = statsService;
    }

    @Override
    protected Observable<BaseResponse2> buildObservable() {
        // dateMs is read when the observable is built, so setDateMs must be called before that.
        return statsService.requestPastReportEmail(dateMs);
    }

    public void setDateMs(long dateMs) {
        this.dateMs = dateMs;
    }
}
