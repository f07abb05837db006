/*
 * Assembles an OrderDataStore for injection from eight dependencies, two of which are ObjectStore
 * instances. The constructor, create, get and provideSyncService all pass the dependencies by
 * position in one fixed order. provideSyncService forwards them in that same order to
 * AppModule.provideOrderDataStore and guards the result against null.
 */
package app.database;

import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.order.OrderInteractor;
import app.pos.PosRepository;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.order.OrderDataStore;

/**
 * Supplies an OrderDataStore by passing eight provided dependencies to
 * AppModule.provideOrderDataStore. Each get() call asks every provider again, so whether
 * instances are shared depends on the scope of those providers.
 */
public final class SyncServiceFactory2 implements Provider<OrderDataStore> {
  private final AppModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * First of two ObjectStore providers; it feeds the third argument of provideOrderDataStore.
   */
  private final Provider<ObjectStore> objectStoreProvider;

  /**
   * Second ObjectStore provider, passed as the fourth argument. Both store providers share a type,
   * so swapping them in any call here still compiles, and their positions must be kept by hand.
   */
  private final Provider<ObjectStore> otherObjectStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<OrderInteractor> orderInteractorProvider;

  private final Provider<CriticalDbManager> criticalDbManagerProvider;

  private final Provider<PosRepository> posRepositoryProvider;

  public SyncServiceFactory2(AppModule module, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<ObjectStore> objectStoreProvider,
      Provider<ObjectStore> otherObjectStoreProvider, Provider<EventBus> eventBusProvider,
      Provider<OrderInteractor> orderInteractorProvider, Provider<CriticalDbManager> criticalDbManagerProvider,
      Provider<PosRepository> posRepositoryProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.objectStoreProvider = objectStoreProvider;
    this.otherObjectStoreProvider = otherObjectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.orderInteractorProvider = orderInteractorProvider;
    this.criticalDbManagerProvider = criticalDbManagerProvider;
    this.posRepositoryProvider = posRepositoryProvider;
  }

  @Override
  public OrderDataStore get() {
    // Resolves the providers left to right, from cache to POS repository, and calls the module
    // anew each time.
    return provideSyncService(module, cacheProvider.get(), gsonProvider.get(), objectStoreProvider.get(), otherObjectStoreProvider.get(), eventBusProvider.get(), orderInteractorProvider.get(), criticalDbManagerProvider.get(), posRepositoryProvider.get());
  }

  public static SyncServiceFactory2 create(AppModule module, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<ObjectStore> objectStoreProvider,
      Provider<ObjectStore> otherObjectStoreProvider, Provider<EventBus> eventBusProvider,
      Provider<OrderInteractor> orderInteractorProvider, Provider<CriticalDbManager> criticalDbManagerProvider,
      Provider<PosRepository> posRepositoryProvider) {
    // The two ObjectStore providers must stay in the same positions as in the constructor, because
    // the compiler cannot tell them apart.
    return new SyncServiceFactory2(module, cacheProvider, gsonProvider, objectStoreProvider, otherObjectStoreProvider, eventBusProvider, orderInteractorProvider, criticalDbManagerProvider, posRepositoryProvider);
  }

  public static OrderDataStore provideSyncService(AppModule instance, Cache cache,
      Gson gson, ObjectStore objectStore, ObjectStore otherObjectStore, EventBus eventBus,
      OrderInteractor orderInteractor, CriticalDbManager criticalDbManager, PosRepository posRepository) {
    // A null OrderDataStore from the module raises a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideOrderDataStore(cache, gson, objectStore, otherObjectStore, eventBus, orderInteractor, criticalDbManager, posRepository));
  }
}
