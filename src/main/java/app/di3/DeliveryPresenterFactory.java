package app.di3;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import itemrepo.ItemRepository;

import javax.inject.Provider;

/**
 * Builds a new ModSetMonitorUseCase on every get(); nothing is cached, so each call yields a fresh
 * instance.
 */
public final class DeliveryPresenterFactory implements Provider<ModSetMonitorUseCase> {
    private final Provider<EventBus> dataSourceProvider;

    private final Provider<ItemRepository> networkClientProvider;

    private final Provider<BackgroundExecutor> deviceConfigProvider;

    private final Provider<SchedulerProvider> shopConfigProvider;

    public DeliveryPresenterFactory(Provider<EventBus> provider, Provider<ItemRepository> provider2, Provider<BackgroundExecutor> provider3, Provider<SchedulerProvider> provider4) {
        this.dataSourceProvider = provider;
        this.networkClientProvider = provider2;
        this.deviceConfigProvider = provider3;
        this.shopConfigProvider = provider4;
    }

    public static DeliveryPresenterFactory create(Provider<EventBus> provider, Provider<ItemRepository> provider2, Provider<BackgroundExecutor> provider3, Provider<SchedulerProvider> provider4) {
        return new DeliveryPresenterFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Static form builds the use case from ready dependencies without going through providers.
     */
    public static ModSetMonitorUseCase newPresenter(EventBus eventBus, ItemRepository itemRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new ModSetMonitorUseCase(eventBus, itemRepository, backgroundExecutor, schedulerProvider);
    }

    @Override
    public ModSetMonitorUseCase get() {
        // Providers are resolved at call time and passed in constructor order: event bus,
        // repository, executor, scheduler.
        return newPresenter(this.dataSourceProvider.get(), this.networkClientProvider.get(), this.deviceConfigProvider.get(), this.shopConfigProvider.get());
    }
}
