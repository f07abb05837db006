/*
 * Adapts AppModule.provideIxreVexSource to a javax.inject Provider. The factory holds the module
 * and four providers. get() pulls one value from each and passes them to the static
 * provideGsonService, where Dagger's checkNotNullFromProvides throws if the module returns null.
 */
package app.database;

import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.subscription2.SubscriptionClient;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import datasource.IxreVexSource;
import javax.inject.Provider;

/**
 * Provider that builds a IxreVexSource through AppModule.provideIxreVexSource. Each get() call
 * resolves the cache, Gson, event bus and subscription providers.
 */
public final class GsonServiceFactory implements Provider<IxreVexSource> {

    private final AppModule module;
    private final Provider<Cache> cacheProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<SubscriptionClient> subscriptionProvider;

    public GsonServiceFactory(AppModule module, Provider<Cache> cache, Provider<Gson> gson, Provider<EventBus> eventBus, Provider<SubscriptionClient> subscription) {
        this.module = module;
        this.cacheProvider = cache;
        this.gsonProvider = gson;
        this.eventBusProvider = eventBus;
        this.subscriptionProvider = subscription;
    }

    public static GsonServiceFactory create(AppModule module, Provider<Cache> cache, Provider<Gson> gson, Provider<EventBus> eventBus, Provider<SubscriptionClient> subscription) {
        return new GsonServiceFactory(module, cache, gson, eventBus, subscription);
    }

    /**
     * Usable directly with values that are already resolved; get() delegates here.
     */
    public static IxreVexSource provideGsonService(AppModule module, Cache cache, Gson gson, EventBus eventBus, SubscriptionClient subscription) {
        // The argument order must match provideIxreVexSource: cache, gson, eventBus, subscription.
        return Preconditions.checkNotNullFromProvides(module.provideIxreVexSource(cache, gson, eventBus, subscription));
    }

    @Override
    public IxreVexSource get() {
        // Providers are read in the order cache, Gson, event bus, subscription. Whether a call
        // gets a new or a shared instance depends on each provider.
        return provideGsonService(module, cacheProvider.get(), gsonProvider.get(), eventBusProvider.get(), subscriptionProvider.get());
    }
}
