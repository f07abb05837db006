package printing;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.di.factory.PrintDocumentUseCase;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import inject.InstanceFactory;

/**
 * Builds an OrderPrintTask with its collaborators. The application is not set here;
 * OrderPrintTaskInjector must also be applied before printing.
 */
public final class OrderPrintTaskFactory implements InstanceFactory {

    public static OrderPrintTask create(
            BackgroundExecutor backgroundExecutor,
            SchedulerProvider schedulerProvider,
            PrinterGateway printerGateway,
            PrintSettingRepository registry,
            OrderDetailStream controller,
            AnalyticsTracker analytics,
            PrintDocumentUseCase invoiceService) {

        return new OrderPrintTask(
                backgroundExecutor,
                schedulerProvider,
                printerGateway,
                registry,
                controller,
                analytics,
                invoiceService);
    }
}
