package app.database;

import app.catalog.CatalogApi;
import app.eventbinding.EventBus;
import app.stockunit.StockUnitRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider that builds a CatalogApi through AppModule.provideSettingsStore. Each get() call
 * resolves the three dependency providers again.
 */
public final class RepositoryProviderFactory implements Provider<CatalogApi> {

    private final AppModule module;
    private final Provider<ObjectStore> jsonSerializerProvider;
    private final Provider<EventBus> databaseProvider;
    private final Provider<StockUnitRepository> apiClientProvider;

    public RepositoryProviderFactory(AppModule module, Provider<ObjectStore> jsonSerializer, Provider<EventBus> database, Provider<StockUnitRepository> apiClient) {
        this.module = module;
        this.jsonSerializerProvider = jsonSerializer;
        this.databaseProvider = database;
        this.apiClientProvider = apiClient;
    }

    public static RepositoryProviderFactory create(AppModule module, Provider<ObjectStore> jsonSerializer, Provider<EventBus> database, Provider<StockUnitRepository> apiClient) {
        return new RepositoryProviderFactory(module, jsonSerializer, database, apiClient);
    }

    public static CatalogApi provideRepository(AppModule module, ObjectStore jsonSerializer, EventBus database, StockUnitRepository apiClient) {
        // The module result passes through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(module.provideCatalogApi(jsonSerializer, database, apiClient));
    }

    @Override
    public CatalogApi get() {
        return provideRepository(module, jsonSerializerProvider.get(), databaseProvider.get(), apiClientProvider.get());
    }
}
