package app.database;

import app.catalog.CatalogApi;
import app.eventbinding.EventBus;
import app.stockunit.StockUnitRepository;
import dagger.internal.Preconditions;
import lj.a_2;

/**
 * Provider that builds a CatalogApi through AppModule.provideSettingsStore. Each get() call
 * resolves the three dependency providers again.
 */
public final class RepositoryProviderFactory implements a_2<CatalogApi> {

    private final AppModule module;
    private final a_2<ObjectStore> jsonSerializerProvider;
    private final a_2<EventBus> databaseProvider;
    private final a_2<StockUnitRepository> apiClientProvider;

    public RepositoryProviderFactory(AppModule module, a_2<ObjectStore> jsonSerializer, a_2<EventBus> database, a_2<StockUnitRepository> apiClient) {
        this.module = module;
        this.jsonSerializerProvider = jsonSerializer;
        this.databaseProvider = database;
        this.apiClientProvider = apiClient;
    }

    public static RepositoryProviderFactory create(AppModule module, a_2<ObjectStore> jsonSerializer, a_2<EventBus> database, a_2<StockUnitRepository> apiClient) {
        return new RepositoryProviderFactory(module, jsonSerializer, database, apiClient);
    }

    public static CatalogApi provideRepository(AppModule module, ObjectStore jsonSerializer, EventBus database, StockUnitRepository apiClient) {
        // The module result passes through Preconditions.e before it is returned.
        return Preconditions.e(module.provideSettingsStore(jsonSerializer, database, apiClient));
    }

    @Override
    public CatalogApi get() {
        return provideRepository(module, jsonSerializerProvider.get(), databaseProvider.get(), apiClientProvider.get());
    }
}
