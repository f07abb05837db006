/*
 * Runs the cash monitor and session monitor together as one background BaseTask. Their execute()
 * streams are merged, each emission is logged and replaced by null, and an error from either is
 * held back until both have finished.
 */
package app.sync.job;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.monitor.CashMonitor;
import app.monitor.SessionMonitor;
import app.report.AppLog;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

public class BackgroundJob extends BaseTask<Object> {

    private CashMonitor firstTask;
    private SessionMonitor secondTask;

    public BackgroundJob(BackgroundExecutor executor, SchedulerProvider scheduler, CashMonitor firstTask, SessionMonitor secondTask) {
        super(executor, scheduler);
        this.firstTask = firstTask;
        this.secondTask = secondTask;
    }

    @Override
    protected Observable<Object> buildObservable() {
        // mergeDelayError subscribes to both streams at once, so their emissions interleave;
        // nothing here makes one monitor run before the other.
        return Observable.mergeDelayError(firstTask.execute(), secondTask.execute())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {

                        AppLog.debug("BackGroundJob success did some task...");

                        return null;
                    }
                });
    }
}
