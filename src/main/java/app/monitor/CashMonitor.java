/*
 * Background task that merges the server-update and cash-flow-upload streams. It hands their items
 * to a scheduler built from the task's executor and logs each item unchanged. Its base task
 * receives the bus, the executor and the scheduler provider.
 */
package app.monitor;

import app.cashdrawer3.SyncCashSessionWithServer;
import app.cashdrawer3.UpdateCashSessionFromServer;
import app.cashdrawer3.UploadCashFlows;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.AppLog;
import app.task.ProvidedTask;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

import schedulers.MainSchedulerProvider;
public class CashMonitor extends ProvidedTask<Object>{

    private UpdateCashSessionFromServer updateFlow;
    private UploadCashFlows uploadFlow;
    private SyncCashSessionWithServer syncFlow;
    /**
     * A scheduler wrapping the same BackgroundExecutor given to the base task.
     */
    private Scheduler observeScheduler;

    public CashMonitor(EventBus eventBus,
                       BackgroundExecutor executor,
                       SyncCashSessionWithServer syncFlow,
                       SchedulerProvider schedulerProvider,
                       UploadCashFlows uploadFlow,
                       UpdateCashSessionFromServer updateFlow) {
        super(eventBus, executor, schedulerProvider);
        this.observeScheduler = MainSchedulerProvider.fromExecutor(executor);
        this.uploadFlow = uploadFlow;
        this.updateFlow = updateFlow;
        this.syncFlow = syncFlow;
    }

    @Override
    public Observable<Object> buildObservable() {
        // Only the update and upload flows are merged; syncFlow is stored but never subscribed
        // here.
        return Observable.merge( updateFlow.buildObservable(), uploadFlow.buildObservable())
                .observeOn(observeScheduler)
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        AppLog.debug(" CashMonitor receive flow list or server session ");
                        return o;
                    }
                });
    }
}
