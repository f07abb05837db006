/*
 * Static factory that builds a KitchenFailedPrintingRetryTask, passing the printer gateway,
 * analytics tracker, executor and scheduler provider to the constructor in that order.
 */
package app.printing3;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

public final class PrintTaskFactory {
    public static KitchenFailedPrintingRetryTask create(PrinterGateway printer, AnalyticsTracker analytics, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new KitchenFailedPrintingRetryTask(printer, analytics, executor, schedulerProvider);
    }
}
