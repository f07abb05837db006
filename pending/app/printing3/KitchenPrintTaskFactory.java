package app.printing3;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import tracking.event.Factory;

import app.order.OrderDataStore;

/**
 * Static entry point; the Application still has to be set afterwards through ApplicationInjector
 * before printing.
 */
public final class KitchenPrintTaskFactory implements Factory {
    public static KitchenPrintTask create(PrinterGateway binderBasedPrinter
            , StagingCart stagingCartData
            , OrderDataStore queueNumberRepository
            , AppStore printerRepository
            , CartPrinterMapTask printJobQueue, BackgroundExecutor taskExecutor,
                                          SchedulerProvider schedulerProvider, AnalyticsTracker analyticsTracker) {
        return new KitchenPrintTask(binderBasedPrinter, stagingCartData, queueNumberRepository, printerRepository, printJobQueue, taskExecutor, schedulerProvider, analyticsTracker);
    }
}
