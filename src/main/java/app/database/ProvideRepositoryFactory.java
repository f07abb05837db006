/*
 * Supplies a PrintSettingRepository through AppModule.providePrintSettingRepository, which builds
 * a new PrintSettingRepositoryImpl from a Cache, Gson and EventBus. get() resolves all three
 * providers per call and keeps no instance. create and the constructor differ only in that create
 * is static.
 */
package app.database;

import javax.inject.Provider;
import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.printsetting.PrintSettingRepository;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

public final class ProvideRepositoryFactory implements Provider {
    private final AppModule module;
    private final Provider<Cache> cacheProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<EventBus> eventBusProvider;

    public ProvideRepositoryFactory(AppModule module, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider2, Provider<EventBus> eventBusProvider2) {
        this.module = module;
        this.cacheProvider = cacheProvider;
        this.gsonProvider = gsonProvider2;
        this.eventBusProvider = eventBusProvider2;
    }

    public static ProvideRepositoryFactory create(AppModule module2, Provider<Cache> cacheProvider2, Provider<Gson> gsonProvider2, Provider<EventBus> eventBusProvider2) {
        return new ProvideRepositoryFactory(module2, cacheProvider2, gsonProvider2, eventBusProvider2);
    }

    /**
     * The result is passed through Preconditions.checkNotNullFromProvides before it is returned, so a null from the
     * module does not silently flow into the graph.
     */
    public static PrintSettingRepository provideRepository(AppModule instance, Cache cache, Gson gson, EventBus eventBus) {
        return Preconditions.checkNotNullFromProvides(instance.providePrintSettingRepository(cache, gson, eventBus));
    }

    @Override
    public PrintSettingRepository get() {
        // Providers are read in argument order: cache, gson, then eventBus.
        return provideRepository(this.module, this.cacheProvider.get(), this.gsonProvider.get(), this.eventBusProvider.get());
    }
}
