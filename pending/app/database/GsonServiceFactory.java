package app.database;

import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.subscription2.SubscriptionClient;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import datasource.IxreVexSource;
import lj.a_2;

/**
 * Provider that builds a IxreVexSource through AppModule.provideAccountStore. Each get() call
 * resolves the cache, Gson, event bus and subscription providers.
 */
public final class GsonServiceFactory implements a_2<IxreVexSource> {

    private final AppModule module;
    private final a_2<Cache> cacheProvider;
    private final a_2<Gson> gsonProvider;
    private final a_2<EventBus> eventBusProvider;
    private final a_2<SubscriptionClient> subscriptionProvider;

    public GsonServiceFactory(AppModule module, a_2<Cache> cache, a_2<Gson> gson, a_2<EventBus> eventBus, a_2<SubscriptionClient> subscription) {
        this.module = module;
        this.cacheProvider = cache;
        this.gsonProvider = gson;
        this.eventBusProvider = eventBus;
        this.subscriptionProvider = subscription;
    }

    public static GsonServiceFactory create(AppModule module, a_2<Cache> cache, a_2<Gson> gson, a_2<EventBus> eventBus, a_2<SubscriptionClient> subscription) {
        return new GsonServiceFactory(module, cache, gson, eventBus, subscription);
    }

    public static IxreVexSource provideGsonService(AppModule module, Cache cache, Gson gson, EventBus eventBus, SubscriptionClient subscription) {
        // The argument order must match provideAccountStore: cache, gson, eventBus, subscription.
        return Preconditions.e(module.provideAccountStore(cache, gson, eventBus, subscription));
    }

    @Override
    public IxreVexSource get() {
        return provideGsonService(module, cacheProvider.get(), gsonProvider.get(), eventBusProvider.get(), subscriptionProvider.get());
    }
}
