/*
 * Creates KitchenPrintTask instances for dependency injection. get() pulls one value from each of
 * eight providers and passes them to create, which calls the constructor in the same order. The
 * application field is not set here; ApplicationInjector fills it.
 */
package app.printing3;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.AppStore;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.order.OrderDataStore;

public final class KitchenPrintTaskFactory implements javax.inject.Provider<KitchenPrintTask> {
    private final javax.inject.Provider<PrinterGateway> binderBasedPrinterProvider;
    private final javax.inject.Provider<StagingCart> stagingCartDataProvider;
    private final javax.inject.Provider<OrderDataStore> queueNumberRepositoryProvider;
    private final javax.inject.Provider<AppStore> settingRepositoryProvider;
    private final javax.inject.Provider<CartPrinterMapTask> printerMapTaskProvider;
    private final javax.inject.Provider<BackgroundExecutor> taskExecutorProvider;
    private final javax.inject.Provider<SchedulerProvider> schedulerProviderProvider;
    private final javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider;

    /**
     * Only stores the providers; none of them is queried until get().
     */
    public KitchenPrintTaskFactory(javax.inject.Provider<PrinterGateway> binderBasedPrinterProvider,
                                   javax.inject.Provider<StagingCart> stagingCartDataProvider,
                                   javax.inject.Provider<OrderDataStore> queueNumberRepositoryProvider,
                                   javax.inject.Provider<AppStore> settingRepositoryProvider,
                                   javax.inject.Provider<CartPrinterMapTask> printerMapTaskProvider,
                                   javax.inject.Provider<BackgroundExecutor> taskExecutorProvider,
                                   javax.inject.Provider<SchedulerProvider> schedulerProviderProvider,
                                   javax.inject.Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.binderBasedPrinterProvider = binderBasedPrinterProvider;
        this.stagingCartDataProvider = stagingCartDataProvider;
        this.queueNumberRepositoryProvider = queueNumberRepositoryProvider;
        this.settingRepositoryProvider = settingRepositoryProvider;
        this.printerMapTaskProvider = printerMapTaskProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public KitchenPrintTask get() {
        // The providers are queried on every call, in constructor parameter order, so each get()
        // builds a new task. Whether the dependencies themselves are shared depends on each
        // provider.
        return create(binderBasedPrinterProvider.get(), stagingCartDataProvider.get(), queueNumberRepositoryProvider.get(),
                settingRepositoryProvider.get(), printerMapTaskProvider.get(), taskExecutorProvider.get(),
                schedulerProviderProvider.get(), analyticsTrackerProvider.get());
    }

    /**
     * Static entry point for building a task from ready values without providers. The arguments
     * follow the constructor's order.
     */
    public static KitchenPrintTask create(PrinterGateway binderBasedPrinter
            , StagingCart stagingCartData
            , OrderDataStore queueNumberRepository
            , AppStore settingRepository
            , CartPrinterMapTask printerMapTask, BackgroundExecutor taskExecutor,
                                          SchedulerProvider schedulerProvider, AnalyticsTracker analyticsTracker) {
        return new KitchenPrintTask(binderBasedPrinter, stagingCartData, queueNumberRepository, settingRepository, printerMapTask, taskExecutor, schedulerProvider, analyticsTracker);
    }
}
