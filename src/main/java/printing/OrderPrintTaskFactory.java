/*
 * Builds OrderPrintTask instances for dependency injection. The constructor keeps one Provider per
 * dependency. get pulls a value from each provider and passes them to the static create, which
 * calls the protected constructor. create can also be called directly with ready-made
 * dependencies. The Application field is not set here; OrderPrintTaskInjector sets it separately.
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
 * Implements the raw Provider type, so get may return OrderPrintTask as a covariant override of
 * Object get().
 */
public final class OrderPrintTaskFactory implements Provider {
    private final Provider<BackgroundExecutor> backgroundExecutorProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    private final Provider<PrinterGateway> printerGatewayProvider;

    private final Provider<PrintSettingRepository> registryProvider;

    private final Provider<OrderDetailStream> controllerProvider;

    private final Provider<AnalyticsTracker> analyticsProvider;

    private final Provider<PrintDocumentUseCase> invoiceServiceProvider;

    public OrderPrintTaskFactory(Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<PrinterGateway> printerGatewayProvider, Provider<PrintSettingRepository> registryProvider, Provider<OrderDetailStream> controllerProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<PrintDocumentUseCase> invoiceServiceProvider) {
        this.backgroundExecutorProvider = backgroundExecutorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.printerGatewayProvider = printerGatewayProvider;
        this.registryProvider = registryProvider;
        this.controllerProvider = controllerProvider;
        this.analyticsProvider = analyticsProvider;
        this.invoiceServiceProvider = invoiceServiceProvider;
    }


    /**
     * Argument order matches the OrderPrintTask constructor. Being in the same package is what
     * gives access to that protected constructor.
     */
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

    @Override
    public OrderPrintTask get() {
        // Each call builds a new task and calls get on every provider again. Whether the
        // dependencies, such as the stateful controller, are shared between tasks depends on how
        // those providers are bound.
        return create(backgroundExecutorProvider.get(), schedulerProviderProvider.get(), printerGatewayProvider.get(), registryProvider.get(), controllerProvider.get(), analyticsProvider.get(), invoiceServiceProvider.get());
    }
}
