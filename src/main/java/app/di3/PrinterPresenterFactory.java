/*
 * Injection provider for ItemSetUploader, built from four stored providers: EventBus,
 * ItemRepository, BackgroundExecutor and SchedulerProvider. create only wraps the constructor, and
 * newPresenter builds an uploader directly from dependencies that are already resolved, bypassing
 * the providers.
 */
package app.di3;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import itemrepo.ItemRepository;

import javax.inject.Provider;

public final class PrinterPresenterFactory implements Provider<ItemSetUploader> {
    private final Provider<EventBus> eventBusProvider;

    private final Provider<ItemRepository> itemRepositoryProvider;

    private final Provider<BackgroundExecutor> backgroundExecutorProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public PrinterPresenterFactory(Provider<EventBus> provider, Provider<ItemRepository> provider2, Provider<BackgroundExecutor> provider3, Provider<SchedulerProvider> provider4) {
        this.eventBusProvider = provider;
        this.itemRepositoryProvider = provider2;
        this.backgroundExecutorProvider = provider3;
        this.schedulerProviderProvider = provider4;
    }

    public static PrinterPresenterFactory create(Provider<EventBus> provider, Provider<ItemRepository> provider2, Provider<BackgroundExecutor> provider3, Provider<SchedulerProvider> provider4) {
        return new PrinterPresenterFactory(provider, provider2, provider3, provider4);
    }

    public static ItemSetUploader newPresenter(EventBus eventBus, ItemRepository itemRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        return new ItemSetUploader(eventBus, itemRepository, backgroundExecutor, schedulerProvider);
    }

    /**
     * Queries every provider anew on each call and returns a fresh ItemSetUploader; whether calls
     * share dependencies depends only on what those providers hand back.
     */
    @Override
    public ItemSetUploader get() {
        return newPresenter(this.eventBusProvider.get(), this.itemRepositoryProvider.get(), this.backgroundExecutorProvider.get(), this.schedulerProviderProvider.get());
    }
}
