package app.printing3;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;


/**
 * Static factory for the task; the constructor is protected, so it is not visible outside the
 * package.
 */
public final class PrintKitchenCartTaskFactory {
    public static DeliveryPrintKitchenCartTask create(PrinterGateway hostTask, CartPrinterMapTask printerTask, BackgroundExecutor threadExecutor, SchedulerProvider mainThread, AnalyticsTracker analyticsTracker) {
        return new DeliveryPrintKitchenCartTask(hostTask, printerTask, threadExecutor, mainThread, analyticsTracker);
    }
}
