/*
 * Injection provider for OptionIngredientsUploader that keeps four providers, for EventBus,
 * ItemRepository, BackgroundExecutor and SchedulerProvider. create is a static wrapper for the
 * constructor.
 */
package app.di3;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import itemrepo.ItemRepository;

import javax.inject.Provider;

public final class ReceiptPresenterFactory implements Provider<OptionIngredientsUploader> {
    private final Provider<EventBus> eventBusProvider;

    private final Provider<ItemRepository> itemRepositoryProvider;

    private final Provider<BackgroundExecutor> backgroundExecutorProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public ReceiptPresenterFactory(Provider<EventBus> provider, Provider<ItemRepository> provider2, Provider<BackgroundExecutor> provider3, Provider<SchedulerProvider> provider4) {
        this.eventBusProvider = provider;
        this.itemRepositoryProvider = provider2;
        this.backgroundExecutorProvider = provider3;
        this.schedulerProviderProvider = provider4;
    }

    public static ReceiptPresenterFactory create(Provider<EventBus> provider, Provider<ItemRepository> provider2, Provider<BackgroundExecutor> provider3, Provider<SchedulerProvider> provider4) {
        return new ReceiptPresenterFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Builds the uploader straight from resolved dependencies, in the same argument order as its
     * constructor; get() routes through here, so a change to construction applies to both paths.
     */
    public static OptionIngredientsUploader newPresenter(EventBus eventBus, ItemRepository itemRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new OptionIngredientsUploader(eventBus, itemRepository, backgroundExecutor, schedulerProvider);
    }

    /**
     * Each call resolves all four providers in field order and returns a new uploader; nothing is
     * cached here.
     */
    @Override
    public OptionIngredientsUploader get() {
        return newPresenter(this.eventBusProvider.get(), this.itemRepositoryProvider.get(), this.backgroundExecutorProvider.get(), this.schedulerProviderProvider.get());
    }
}
