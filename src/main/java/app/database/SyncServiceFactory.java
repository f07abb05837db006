package app.database;

import app.cart.hostdata.HostInfoRepository;
import app.data.service.JalraTroService;
import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.pos.Lifecycle;
import app.pos.PosRepository;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider that builds a JalraTroService through AppModule.provideJalraTroService from six
 * dependency providers. The field names do not describe their types, so the type parameters are
 * what count.
 */
public final class SyncServiceFactory implements Provider<JalraTroService> {

    private final AppModule module;
    private final Provider<HostInfoRepository> jsonSerializerProvider;
    private final Provider<Gson> persistenceProvider;
    private final Provider<Cache> databaseProvider;
    private final Provider<PosRepository> apiClientProvider;
    private final Provider<EventBus> networkClientProvider;
    private final Provider<Lifecycle> cacheProvider;

    public SyncServiceFactory(AppModule module,
                              Provider<HostInfoRepository> jsonSerializer,
                              Provider<Gson> persistence,
                              Provider<Cache> database,
                              Provider<PosRepository> apiClient,
                              Provider<EventBus> networkClient,
                              Provider<Lifecycle> cache) {
        this.module = module;
        this.jsonSerializerProvider = jsonSerializer;
        this.persistenceProvider = persistence;
        this.databaseProvider = database;
        this.apiClientProvider = apiClient;
        this.networkClientProvider = networkClient;
        this.cacheProvider = cache;
    }

    public static SyncServiceFactory create(AppModule module,
                                            Provider<HostInfoRepository> jsonSerializer,
                                            Provider<Gson> persistence,
                                            Provider<Cache> database,
                                            Provider<PosRepository> apiClient,
                                            Provider<EventBus> networkClient,
                                            Provider<Lifecycle> cache) {
        return new SyncServiceFactory(module, jsonSerializer, persistence, database, apiClient, networkClient, cache);
    }

    public static JalraTroService provideSyncService(AppModule module,
                                                     HostInfoRepository jsonSerializer,
                                                     Gson persistence,
                                                     Cache database,
                                                     PosRepository apiClient,
                                                     EventBus networkClient,
                                                     Lifecycle cache) {
        // The argument order must match provideJalraTroService: host info, Gson, cache, POS
        // repository, event bus, lifecycle. Swapping two of the same type would compile without
        // error.
        return Preconditions.checkNotNullFromProvides(module.provideJalraTroService(jsonSerializer, persistence, database, apiClient, networkClient, cache));
    }

    @Override
    public JalraTroService get() {
        // Each call resolves all six providers again, so the service is built anew unless the
        // providers themselves cache.
        return provideSyncService(
                module,
                jsonSerializerProvider.get(),
                persistenceProvider.get(),
                databaseProvider.get(),
                apiClientProvider.get(),
                networkClientProvider.get(),
                cacheProvider.get()
        );
    }
}
