/*
 * Adapts AppModule.provideCatalogApi to a javax.inject Provider. It stores the module with
 * providers for the object store, event bus and stock unit repository. get() passes their current
 * values to the static provideRepository, where a null from the module makes
 * checkNotNullFromProvides throw instead of returning.
 */
package app.database;

import app.catalog.CatalogApi;
import app.eventbinding.EventBus;
import app.stockunit.StockUnitRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider that builds a CatalogApi through AppModule.provideCatalogApi. Each get() call
 * resolves the three dependency providers again.
 */
public final class RepositoryProviderFactory implements Provider<CatalogApi> {

    private final AppModule module;
    private final Provider<ObjectStore> objectStoreProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<StockUnitRepository> stockUnitRepositoryProvider;

    public RepositoryProviderFactory(AppModule module, Provider<ObjectStore> objectStore, Provider<EventBus> eventBus, Provider<StockUnitRepository> stockUnitRepository) {
        this.module = module;
        this.objectStoreProvider = objectStore;
        this.eventBusProvider = eventBus;
        this.stockUnitRepositoryProvider = stockUnitRepository;
    }

    public static RepositoryProviderFactory create(AppModule module, Provider<ObjectStore> objectStore, Provider<EventBus> eventBus, Provider<StockUnitRepository> stockUnitRepository) {
        return new RepositoryProviderFactory(module, objectStore, eventBus, stockUnitRepository);
    }

    /**
     * Callable with arguments that are already resolved; they go to the module in the order they
     * arrive.
     */
    public static CatalogApi provideRepository(AppModule module, ObjectStore objectStore, EventBus eventBus, StockUnitRepository stockUnitRepository) {
        // The module result passes through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(module.provideCatalogApi(objectStore, eventBus, stockUnitRepository));
    }

    @Override
    public CatalogApi get() {
        // Providers are queried in parameter order, once per call.
        return provideRepository(module, objectStoreProvider.get(), eventBusProvider.get(), stockUnitRepositoryProvider.get());
    }
}
