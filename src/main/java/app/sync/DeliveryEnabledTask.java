/*
 * Wraps PrinterStatusService.isConnected in the BaseTask pipeline so callers receive its Boolean
 * through the task's executor and scheduler. The constructor is protected, so code outside
 * app.sync creates the task through DeliveryEnabledTaskFactory.
 */
package app.sync;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import printer.api.PrinterStatusService;

import rx.Observable;

public class DeliveryEnabledTask extends BaseTask<Boolean> {
    private PrinterStatusService service;

    protected DeliveryEnabledTask(PrinterStatusService service,
                                  BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.service = service;
    }

    @Override
    public Observable<Boolean> buildObservable() {
        return service.isConnected();
    }
}
