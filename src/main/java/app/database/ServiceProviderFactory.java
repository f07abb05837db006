package app.database;

import app.eventbinding.EventBus;
import dagger.internal.Preconditions;
import extrafee.ExtraFeeApi;
import javax.inject.Provider;
import printer.repository.PrinterListRepository;

/**
 * Provider that builds a PrinterListRepository through AppModule.provideBadgeStore. Each get()
 * call pulls fresh values from the three injected providers.
 */
public final class ServiceProviderFactory implements Provider<PrinterListRepository> {

    private final AppModule module;
    private final Provider<ObjectStore> jsonSerializerProvider;
    private final Provider<EventBus> databaseProvider;
    private final Provider<ExtraFeeApi> apiClientProvider;

    public ServiceProviderFactory(AppModule module, Provider<ObjectStore> jsonSerializer, Provider<EventBus> database, Provider<ExtraFeeApi> apiClient) {
        this.module = module;
        this.jsonSerializerProvider = jsonSerializer;
        this.databaseProvider = database;
        this.apiClientProvider = apiClient;
    }

    public static ServiceProviderFactory create(AppModule module, Provider<ObjectStore> jsonSerializer, Provider<EventBus> database, Provider<ExtraFeeApi> apiClient) {
        return new ServiceProviderFactory(module, jsonSerializer, database, apiClient);
    }

    public static PrinterListRepository provideService(AppModule module, ObjectStore jsonSerializer, EventBus database, ExtraFeeApi apiClient) {
        // Preconditions.checkNotNullFromProvides wraps the module's return value before it is handed back.
        return Preconditions.checkNotNullFromProvides(module.providePrinterListRepository(jsonSerializer, database, apiClient));
    }

    @Override
    public PrinterListRepository get() {
        return provideService(module, jsonSerializerProvider.get(), databaseProvider.get(), apiClientProvider.get());
    }
}
