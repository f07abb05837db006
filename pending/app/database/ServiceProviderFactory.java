package app.database;

import app.eventbinding.EventBus;
import dagger.internal.Preconditions;
import extrafee.ExtraFeeApi;
import lj.a_2;
import printer.repository.PrinterListRepository;

/**
 * Provider that builds a PrinterListRepository through AppModule.provideBadgeStore. Each get()
 * call pulls fresh values from the three injected providers.
 */
public final class ServiceProviderFactory implements a_2<PrinterListRepository> {

    private final AppModule module;
    private final a_2<ObjectStore> jsonSerializerProvider;
    private final a_2<EventBus> databaseProvider;
    private final a_2<ExtraFeeApi> apiClientProvider;

    public ServiceProviderFactory(AppModule module, a_2<ObjectStore> jsonSerializer, a_2<EventBus> database, a_2<ExtraFeeApi> apiClient) {
        this.module = module;
        this.jsonSerializerProvider = jsonSerializer;
        this.databaseProvider = database;
        this.apiClientProvider = apiClient;
    }

    public static ServiceProviderFactory create(AppModule module, a_2<ObjectStore> jsonSerializer, a_2<EventBus> database, a_2<ExtraFeeApi> apiClient) {
        return new ServiceProviderFactory(module, jsonSerializer, database, apiClient);
    }

    public static PrinterListRepository provideService(AppModule module, ObjectStore jsonSerializer, EventBus database, ExtraFeeApi apiClient) {
        // Preconditions.e wraps the module's return value before it is handed back.
        return Preconditions.e(module.provideBadgeStore(jsonSerializer, database, apiClient));
    }

    @Override
    public PrinterListRepository get() {
        return provideService(module, jsonSerializerProvider.get(), databaseProvider.get(), apiClientProvider.get());
    }
}
