/*
 * Exposes the protected DeliveryEnabledTask constructor to other packages, passing its three
 * arguments through unchanged in the same order; each call builds a new task.
 */
package app.sync;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import javax.inject.Provider;

import printer.api.PrinterStatusService;

public final class DeliveryEnabledTaskFactory {
    public static DeliveryEnabledTask create(PrinterStatusService service, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new DeliveryEnabledTask(service, executor, schedulerProvider);
    }
}
