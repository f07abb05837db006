/*
 * Provider that constructs a fresh IxreVexPricingStream on each get, resolving all six
 * dependencies through their providers at that call; the static create does the same with ready
 * instances. No instance is cached.
 */
package printing;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import javax.inject.Provider;

/**
 * Builds a IxreVexPricingStream that shares the given PricingStream.
 */
public final class IxreVexPricingStreamFactory implements Provider {
    private final Provider<BackgroundExecutor> executorProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<PrinterGateway> printerGatewayProvider;

    private final Provider<PrintSettingRepository> printSettingRepositoryProvider;

    /**
     * Source of the PricingStream that the built task prices carts with; the same instance is
     * shared only if this provider returns one.
     */
    private final Provider<PricingStream> presenterProvider;

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    /**
     * Holds the providers without calling them, so dependencies are only created in get.
     */
    public IxreVexPricingStreamFactory(Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<PrinterGateway> printerGatewayProvider, Provider<PrintSettingRepository> printSettingRepositoryProvider, Provider<PricingStream> presenterProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
        this.printerGatewayProvider = printerGatewayProvider;
        this.printSettingRepositoryProvider = printSettingRepositoryProvider;
        this.presenterProvider = presenterProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static IxreVexPricingStream create(BackgroundExecutor executor, SchedulerProvider scheduler, PrinterGateway printerGateway, PrintSettingRepository printSettingRepository, PricingStream presenter, AnalyticsTracker analyticsTracker) {
        return new IxreVexPricingStream(executor, scheduler, printerGateway, printSettingRepository, presenter, analyticsTracker);
    }

    @Override
    public IxreVexPricingStream get() {
        // Each call asks every provider again. Arguments follow the constructor order: executor,
        // scheduler, printer gateway, print settings, pricing stream, then analytics.
        return create(executorProvider.get(), schedulerProvider.get(), printerGatewayProvider.get(), printSettingRepositoryProvider.get(), presenterProvider.get(), analyticsTrackerProvider.get());
    }
}
