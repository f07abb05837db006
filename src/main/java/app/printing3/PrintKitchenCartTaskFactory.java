/*
 * Builds a DeliveryPrintKitchenCartTask through its protected constructor; the returned task still
 * needs its application injected and its cart and stream providers set before use.
 */
package app.printing3;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;


public final class PrintKitchenCartTaskFactory {
    public static DeliveryPrintKitchenCartTask create(PrinterGateway printerGateway, CartPrinterMapTask cartInteractor, BackgroundExecutor threadExecutor, SchedulerProvider schedulerProvider, AnalyticsTracker analyticsTracker) {
        return new DeliveryPrintKitchenCartTask(printerGateway, cartInteractor, threadExecutor, schedulerProvider, analyticsTracker);
    }
}
