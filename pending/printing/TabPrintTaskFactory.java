package printing;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.di.factory.PrintDocumentUseCase;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import inject.InstanceFactory;

/**
 * Creates a TabPrintTask. The application must still be set through TabPrintTaskInjector before
 * printing.
 */
public final class TabPrintTaskFactory implements InstanceFactory {

  public static TabPrintTask create(
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider,
      PrinterGateway printerGateway,
      PrintSettingRepository registry,
      OrderDetailStream
          controller,
      AnalyticsTracker analytics,
      PrintDocumentUseCase invoiceService) {

    return new TabPrintTask(
            backgroundExecutor,
            schedulerProvider,
                printerGateway,
                registry,
                controller, analytics, invoiceService);
  }
}
