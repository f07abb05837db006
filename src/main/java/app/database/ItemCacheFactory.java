/*
 * Produces a GridPageSource by handing an object store, event bus and grid page API to AppModule.
 * The constructor only stores the providers. get() pulls one value from each and calls the static
 * provideItemCache, which can also be called directly with ready instances.
 */
package app.database;

import app.eventbinding.EventBus;
import app.grid.repo.GridPageApi;
import dagger.internal.Preconditions;
import app.grid.source.GridPageSource;
import javax.inject.Provider;

/**
 * Supplies a GridPageSource from AppModule.provideGridPageSource; each get() resolves the store,
 * event bus and page API again.
 */
public final class ItemCacheFactory implements Provider<GridPageSource> {
  private final AppModule module;

  private final Provider<ObjectStore> objectStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<GridPageApi> gridPageApiProvider;

  public ItemCacheFactory(AppModule module, Provider<ObjectStore> objectStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<GridPageApi> gridPageApiProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.gridPageApiProvider = gridPageApiProvider;
  }

  @Override
  public GridPageSource get() {
    // Provider lookups run in argument order: object store, event bus, then page API.
    return provideItemCache(module, objectStoreProvider.get(), eventBusProvider.get(), gridPageApiProvider.get());
  }

  public static ItemCacheFactory create(AppModule module, Provider<ObjectStore> objectStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<GridPageApi> gridPageApiProvider) {
    return new ItemCacheFactory(module, objectStoreProvider, eventBusProvider, gridPageApiProvider);
  }

  public static GridPageSource provideItemCache(AppModule instance, ObjectStore objectStore,
      EventBus eventBus, GridPageApi gridPageApi) {
    // A null GridPageSource from the module becomes a NullPointerException, so get() never returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideGridPageSource(objectStore, eventBus, gridPageApi));
  }
}
