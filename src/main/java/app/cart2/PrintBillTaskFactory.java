/*
 * Creates PrintBillTask through its protected constructor, passing the eight dependencies straight
 * through; the Application is set afterwards by PrintBillTaskInjector.
 */
package app.cart2;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import javax.inject.Provider;
import app.di.factory.PrintDocumentUseCase;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;

public final class PrintBillTaskFactory {
    public PrintBillTaskFactory() { }

    /**
     * The parameter names differ from the constructor's, but the order matches: billProvider
     * becomes the print setting repository and billStore the payload task.
     */
    public static PrintBillTask newInstance(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrinterGateway printer, PrintSettingRepository billProvider, PrepareBillPayloadTask billStore, AnalyticsTracker analytics, PrintDocumentUseCase orderUpdater, FirstIssueTimeUpdate checkoutSession) {
        return new PrintBillTask(backgroundExecutor, schedulerProvider, printer, billProvider, billStore, analytics, orderUpdater, checkoutSession);
    }
}
