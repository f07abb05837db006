/*
 * Supplies an app.storage2.ItemRepository by calling AppModule.provideItemRepository, which builds
 * a new AppSettingsStore from a Cache, Gson, ObjectStore and EventBus. get() fetches the four
 * values from their providers on each call and keeps no instance. create is a static shortcut for
 * the constructor, and provideMessage serves callers that already hold the values.
 */
package app.database;

import javax.inject.Provider;
import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.storage2.ItemRepository;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

public final class ProvideMessageFactory implements Provider {
    private final AppModule module;
    private final Provider<Cache> cacheProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<ObjectStore> objectStoreProvider;
    private final Provider<EventBus> eventBusProvider;

    public ProvideMessageFactory(AppModule module2, Provider<Cache> cacheProvider2, Provider<Gson> gsonProvider2, Provider<ObjectStore> objectStoreProvider2, Provider<EventBus> eventBusProvider2) {
        this.module = module2;
        this.cacheProvider = cacheProvider2;
        this.gsonProvider = gsonProvider2;
        this.objectStoreProvider = objectStoreProvider2;
        this.eventBusProvider = eventBusProvider2;
    }

    public static ProvideMessageFactory create(AppModule module2, Provider<Cache> cacheProvider2, Provider<Gson> gsonProvider2, Provider<ObjectStore> objectStoreProvider2, Provider<EventBus> eventBusProvider2) {
        return new ProvideMessageFactory(module2, cacheProvider2, gsonProvider2, objectStoreProvider2, eventBusProvider2);
    }

    /**
     * Arguments go to the module in cache, gson, objectStore, eventBus order; the result is passed
     * through Preconditions.checkNotNullFromProvides.
     */
    public static ItemRepository provideMessage(AppModule instance, Cache cache, Gson gson, ObjectStore objectStore, EventBus eventBus) {
        return Preconditions.checkNotNullFromProvides(instance.provideItemRepository(cache, gson, objectStore, eventBus));
    }

    @Override
    public ItemRepository get() {
        // A null from the module surfaces as a NullPointerException from checkNotNullFromProvides,
        // not as a null return.
        return provideMessage(this.module, this.cacheProvider.get(), this.gsonProvider.get(), this.objectStoreProvider.get(), this.eventBusProvider.get());
    }
}
