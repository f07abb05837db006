/*
 * Builds SessionMonitor instances for javax.inject. It stores one Provider per constructor
 * argument, and get() asks each provider for a value and passes them to newInstance, which calls
 * the SessionMonitor constructor. create is a static shortcut for the constructor. Nothing is
 * cached, so every get() yields a new monitor with freshly requested dependencies.
 */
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

    /**
     * Supplies the bus handed to the monitor's base task.
     */
    private final Provider<EventBus> eventBusProvider;
    /**
     * Supplies the BackgroundExecutor handed to the monitor's base task.
     */
    private final Provider<BackgroundExecutor> executorProvider;
    /**
     * Supplies a SchedulerProvider object; the field name names that type, not a source of
     * schedulers.
     */
    private final Provider<SchedulerProvider>  schedulerProvider;
    /**
     * Supplies the ModSetMonitorUseCase, which becomes the first stream merged by SessionMonitor.
     */
    private final Provider<ModSetMonitorUseCase> modSetFlowProvider;
    /**
     * Supplies the ModOptionUploadUseCase, which becomes the second merged stream.
     */
    private final Provider<ModOptionUploadUseCase> modOptionFlowProvider;
    /**
     * Supplies the ItemSetUploader, which becomes SessionMonitor's itemSetFlow.
     */
    private final Provider<ItemSetUploader> itemSetFlowProvider;
    /**
     * Supplies the OptionIngredientsUploader, which becomes the fourth and last merged stream.
     */
    private final Provider<OptionIngredientsUploader> optionIngredientsFlowProvider;

    /**
     * Parameters follow the SessionMonitor constructor's order. Providers are stored without being
     * called.
     */
    public SessionMonitorFactory(Provider<EventBus> eventBusProvider,
                                 Provider<BackgroundExecutor> executorProvider,
                                 Provider<SchedulerProvider> schedulerProvider,
                                 Provider<ModSetMonitorUseCase> modSetFlowProvider,
                                 Provider<ModOptionUploadUseCase> modOptionFlowProvider,
                                 Provider<ItemSetUploader> itemSetFlowProvider,
                                 Provider<OptionIngredientsUploader> optionIngredientsFlowProvider) {
        this.eventBusProvider = eventBusProvider;
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
        this.modSetFlowProvider = modSetFlowProvider;
        this.modOptionFlowProvider = modOptionFlowProvider;
        this.itemSetFlowProvider = itemSetFlowProvider;
        this.optionIngredientsFlowProvider = optionIngredientsFlowProvider;
    }

    public static SessionMonitorFactory create(Provider<EventBus> eventBusProvider,
                                               Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> schedulerProvider,
                                               Provider<ModSetMonitorUseCase> modSetFlowProvider,
                                               Provider<ModOptionUploadUseCase> modOptionFlowProvider,
                                               Provider<ItemSetUploader> itemSetFlowProvider,
                                               Provider<OptionIngredientsUploader> optionIngredientsFlowProvider) {
        return new SessionMonitorFactory(eventBusProvider, executorProvider, schedulerProvider, modSetFlowProvider, modOptionFlowProvider, itemSetFlowProvider, optionIngredientsFlowProvider);
    }

    /**
     * Each parameter has a distinct type, so swapping two arguments fails to compile rather than
     * miswiring the monitor.
     */
    public static SessionMonitor newInstance(EventBus eventBus,
                                             BackgroundExecutor executor,
                                             SchedulerProvider schedulerProvider,
                                             ModSetMonitorUseCase modSetFlow,
                                             ModOptionUploadUseCase modOptionFlow,
                                             ItemSetUploader itemSetFlow,
                                             OptionIngredientsUploader optionIngredientsFlow) {
        return new SessionMonitor(eventBus, executor, schedulerProvider, modSetFlow, modOptionFlow, itemSetFlow, optionIngredientsFlow);
    }

    @Override
    public SessionMonitor get() {
        // Providers are resolved in newInstance's parameter order: bus, executor, scheduler
        // provider, then the four use cases in merge order.
        return newInstance(eventBusProvider.get(), executorProvider.get(), schedulerProvider.get(), modSetFlowProvider.get(), modOptionFlowProvider.get(), itemSetFlowProvider.get(), optionIngredientsFlowProvider.get());
    }
}
