package app.monitor;

import app.cashdrawer3.SyncCashSessionWithServer;
import app.cashdrawer3.UpdateCashSessionFromServer;
import app.cashdrawer3.UploadCashFlows;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import javax.inject.Provider;

public final class CashMonitorFactory implements Provider<CashMonitor> {

    /**
     * Field names are unrelated to the provided types; positions in the constructor decide the
     * wiring.
     */
    private final Provider<EventBus> shopProvider;
    private final Provider<BackgroundExecutor> configProvider;
    private final Provider<SyncCashSessionWithServer> cashProvider;
    private final Provider<SchedulerProvider> executionProvider;
    private final Provider<UploadCashFlows> sessionProvider;
    private final Provider<UpdateCashSessionFromServer> menuProvider;

    public CashMonitorFactory(Provider<EventBus> shopProvider,
                              Provider<BackgroundExecutor> configProvider,
                              Provider<SyncCashSessionWithServer> cashProvider,
                              Provider<SchedulerProvider> executionProvider,
                              Provider<UploadCashFlows> sessionProvider,
                              Provider<UpdateCashSessionFromServer> menuProvider) {
        this.shopProvider = shopProvider;
        this.configProvider = configProvider;
        this.cashProvider = cashProvider;
        this.executionProvider = executionProvider;
        this.sessionProvider = sessionProvider;
        this.menuProvider = menuProvider;
    }

    public static CashMonitorFactory create(Provider<EventBus> shopProvider,
                                            Provider<BackgroundExecutor> configProvider,
                                            Provider<SyncCashSessionWithServer> cashProvider,
                                            Provider<SchedulerProvider> executionProvider,
                                            Provider<UploadCashFlows> sessionProvider,
                                            Provider<UpdateCashSessionFromServer> menuProvider) {
        return new CashMonitorFactory(shopProvider, configProvider, cashProvider, executionProvider, sessionProvider, menuProvider);
    }

    /**
     * Builds a monitor from resolved dependencies without going through the providers.
     */
    public static CashMonitor newInstance(EventBus eventsBus,
                                          BackgroundExecutor backgroundExecutor,
                                          SyncCashSessionWithServer cashFlow,
                                          SchedulerProvider schedulerProvider,
                                          UploadCashFlows sessionFlow,
                                          UpdateCashSessionFromServer menuFlow) {
        // Argument order differs from the factory's fields: cashFlow comes third, matching the
        // CashMonitor constructor.
        return new CashMonitor(eventsBus, backgroundExecutor, cashFlow, schedulerProvider, sessionFlow, menuFlow);
    }

    @Override
    public CashMonitor get() {
        // Providers are resolved on every get, so each call yields a new CashMonitor.
        return newInstance(shopProvider.get(), configProvider.get(), cashProvider.get(), executionProvider.get(), sessionProvider.get(), menuProvider.get());
    }
}
