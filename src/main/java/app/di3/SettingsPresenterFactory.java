package app.di3;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import itemrepo.ItemRepository;

import javax.inject.Provider;

/**
 * Builds a new ModOptionUploadUseCase on every get(); nothing is cached, so each call yields a
 * fresh instance.
 */
public final class SettingsPresenterFactory implements Provider<ModOptionUploadUseCase> {
    private final Provider<EventBus> dataSourceProvider;

    private final Provider<ItemRepository> networkClientProvider;

    private final Provider<BackgroundExecutor> deviceConfigProvider;

    private final Provider<SchedulerProvider> shopConfigProvider;

    public SettingsPresenterFactory(Provider<EventBus> provider, Provider<ItemRepository> provider2, Provider<BackgroundExecutor> provider3, Provider<SchedulerProvider> provider4) {
        this.dataSourceProvider = provider;
        this.networkClientProvider = provider2;
        this.deviceConfigProvider = provider3;
        this.shopConfigProvider = provider4;
    }

    public static SettingsPresenterFactory create(Provider<EventBus> provider, Provider<ItemRepository> provider2, Provider<BackgroundExecutor> provider3, Provider<SchedulerProvider> provider4) {
        return new SettingsPresenterFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Static form builds the use case from ready dependencies without going through providers.
     */
    public static ModOptionUploadUseCase newPresenter(EventBus eventBus, ItemRepository itemRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new ModOptionUploadUseCase(eventBus, itemRepository, backgroundExecutor, schedulerProvider);
    }

    @Override
    public ModOptionUploadUseCase get() {
        // Providers are resolved at call time and passed in constructor order: event bus,
        // repository, executor, scheduler.
        return newPresenter(this.dataSourceProvider.get(), this.networkClientProvider.get(), this.deviceConfigProvider.get(), this.shopConfigProvider.get());
    }
}
