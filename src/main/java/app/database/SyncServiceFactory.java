/*
 * Adapts AppModule.provideJalraTroService to a javax.inject Provider. The factory keeps the module
 * and six providers. get() takes one value from each, in the fixed order host info, Gson, cache,
 * POS repository, event bus, lifecycle, and passes them to the static provideSyncService. There,
 * Dagger's checkNotNullFromProvides throws if the module returns null, so this factory never hands
 * back null.
 */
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
    private final Provider<HostInfoRepository> hostInfoRepositoryProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Cache> cacheProvider;
    private final Provider<PosRepository> posRepositoryProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<Lifecycle> lifecycleProvider;

    /**
     * Stores the providers without calling them; nothing is resolved until get().
     */
    public SyncServiceFactory(AppModule module,
                              Provider<HostInfoRepository> hostInfoRepository,
                              Provider<Gson> gson,
                              Provider<Cache> cache,
                              Provider<PosRepository> posRepository,
                              Provider<EventBus> eventBus,
                              Provider<Lifecycle> lifecycle) {
        this.module = module;
        this.hostInfoRepositoryProvider = hostInfoRepository;
        this.gsonProvider = gson;
        this.cacheProvider = cache;
        this.posRepositoryProvider = posRepository;
        this.eventBusProvider = eventBus;
        this.lifecycleProvider = lifecycle;
    }

    /**
     * Same as the constructor. The parameter order here is the order that get() forwards.
     */
    public static SyncServiceFactory create(AppModule module,
                                            Provider<HostInfoRepository> hostInfoRepository,
                                            Provider<Gson> gson,
                                            Provider<Cache> cache,
                                            Provider<PosRepository> posRepository,
                                            Provider<EventBus> eventBus,
                                            Provider<Lifecycle> lifecycle) {
        return new SyncServiceFactory(module, hostInfoRepository, gson, cache, posRepository, eventBus, lifecycle);
    }

    public static JalraTroService provideSyncService(AppModule module,
                                                     HostInfoRepository hostInfoRepository,
                                                     Gson gson,
                                                     Cache cache,
                                                     PosRepository posRepository,
                                                     EventBus eventBus,
                                                     Lifecycle lifecycle) {
        // The argument order must match provideJalraTroService: host info, Gson, cache, POS
        // repository, event bus, lifecycle. Swapping two of the same type would compile without
        // error.
        return Preconditions.checkNotNullFromProvides(module.provideJalraTroService(hostInfoRepository, gson, cache, posRepository, eventBus, lifecycle));
    }

    @Override
    public JalraTroService get() {
        // Each call resolves all six providers before the module runs, so a provider that throws
        // stops the service from being built.
        return provideSyncService(
                module,
                hostInfoRepositoryProvider.get(),
                gsonProvider.get(),
                cacheProvider.get(),
                posRepositoryProvider.get(),
                eventBusProvider.get(),
                lifecycleProvider.get()
        );
    }
}
