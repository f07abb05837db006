package app.monitor;

import app.di3.ItemSetUploader;
import app.di3.ModOptionUploadUseCase;
import app.di3.ModSetMonitorUseCase;
import app.di3.OptionIngredientsUploader;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import javax.inject.Provider;

public final class SessionMonitorFactory implements Provider<SessionMonitor> {

    private final Provider<EventBus> eventBusProvider;
    /**
     * Despite its name, this supplies the BackgroundExecutor; executionProvider supplies the
     * SchedulerProvider.
     */
    private final Provider<BackgroundExecutor> schedulerProvider;
    private final Provider<SchedulerProvider>  executionProvider;
    private final Provider<ModSetMonitorUseCase> orderProvider;
    private final Provider<ModOptionUploadUseCase> menuProvider;
    /**
     * Supplies the ItemSetUploader, which becomes SessionMonitor's tableFlow.
     */
    private final Provider<ItemSetUploader> sessionProvider;
    private final Provider<OptionIngredientsUploader> staffProvider;

    public SessionMonitorFactory(Provider<EventBus> eventBusProvider,
                                 Provider<BackgroundExecutor> schedulerProvider,
                                 Provider<SchedulerProvider> executionProvider,
                                 Provider<ModSetMonitorUseCase> orderProvider,
                                 Provider<ModOptionUploadUseCase> menuProvider,
                                 Provider<ItemSetUploader> sessionProvider,
                                 Provider<OptionIngredientsUploader> staffProvider) {
        this.eventBusProvider = eventBusProvider;
        this.schedulerProvider = schedulerProvider;
        this.executionProvider = executionProvider;
        this.orderProvider = orderProvider;
        this.menuProvider = menuProvider;
        this.sessionProvider = sessionProvider;
        this.staffProvider = staffProvider;
    }

    public static SessionMonitorFactory create(Provider<EventBus> eventBusProvider,
                                               Provider<BackgroundExecutor> schedulerProvider, Provider<SchedulerProvider> executionProvider,
                                               Provider<ModSetMonitorUseCase> orderProvider,
                                               Provider<ModOptionUploadUseCase> menuProvider,
                                               Provider<ItemSetUploader> sessionProvider,
                                               Provider<OptionIngredientsUploader> staffProvider) {
        return new SessionMonitorFactory(eventBusProvider, schedulerProvider, executionProvider, orderProvider, menuProvider, sessionProvider, staffProvider);
    }

    /**
     * Parameter order must match the SessionMonitor constructor, with the scheduler provider
     * coming before the flows.
     */
    public static SessionMonitor newInstance(EventBus eventBus,
                                             BackgroundExecutor executor,
                                             SchedulerProvider schedulerProvider,
                                             ModSetMonitorUseCase orderFlow,
                                             ModOptionUploadUseCase menuFlow,
                                             ItemSetUploader tableFlow,
                                             OptionIngredientsUploader staffFlow) {
        return new SessionMonitor(eventBus, executor, schedulerProvider, orderFlow, menuFlow, tableFlow, staffFlow);
    }

    @Override
    public SessionMonitor get() {
        // Resolves every provider on each call, so each monitor gets freshly provided flows.
        return newInstance(eventBusProvider.get(), schedulerProvider.get(), executionProvider.get(), orderProvider.get(), menuProvider.get(), sessionProvider.get(), staffProvider.get());
    }
}
