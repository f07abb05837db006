/*
 * Builds TabPrintTask instances for dependency injection. The constructor keeps one Provider per
 * dependency. get pulls a value from each provider and passes them to the static create, which
 * calls the protected constructor. create can also be called directly. The Application field is
 * set separately by TabPrintTaskInjector.
 */
package printing;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.di.factory.PrintDocumentUseCase;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get may return TabPrintTask as a covariant override of
 * Object get().
 */
public final class TabPrintTaskFactory implements Provider {
  private final Provider<BackgroundExecutor> backgroundExecutorProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<PrinterGateway> printerGatewayProvider;

  private final Provider<PrintSettingRepository> registryProvider;

  private final Provider<OrderDetailStream> controllerProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<PrintDocumentUseCase> invoiceServiceProvider;

  public TabPrintTaskFactory(Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<PrinterGateway> printerGatewayProvider, Provider<PrintSettingRepository> registryProvider, Provider<OrderDetailStream> controllerProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<PrintDocumentUseCase> invoiceServiceProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.printerGatewayProvider = printerGatewayProvider;
    this.registryProvider = registryProvider;
    this.controllerProvider = controllerProvider;
    this.analyticsProvider = analyticsProvider;
    this.invoiceServiceProvider = invoiceServiceProvider;
  }


  /**
   * Argument order matches the TabPrintTask constructor. Being in the same package is what gives
   * access to that protected constructor.
   */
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

  @Override
  public TabPrintTask get() {
    // Each call builds a new task and asks every provider again. Whether tasks share the
    // controller depends on how that provider is bound.
    return create(backgroundExecutorProvider.get(), schedulerProviderProvider.get(), printerGatewayProvider.get(), registryProvider.get(), controllerProvider.get(), analyticsProvider.get(), invoiceServiceProvider.get());
  }
}
