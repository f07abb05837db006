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

  private final Provider<Cache> bbProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ObjectStore> firstDaoProvider;

  private final Provider<ObjectStore> secondDaoProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<OrderInteractor> optionsProvider;

  private final Provider<CriticalDbManager> clientProvider;

  private final Provider<PosRepository> sessionProvider;

  public SyncServiceFactory2(AppModule module, Provider<Cache> bbProvider,
      Provider<Gson> gsonProvider, Provider<ObjectStore> firstDaoProvider,
      Provider<ObjectStore> secondDaoProvider, Provider<EventBus> configProvider,
      Provider<OrderInteractor> optionsProvider, Provider<CriticalDbManager> clientProvider,
      Provider<PosRepository> sessionProvider) {
    this.module = module;
    this.bbProvider = bbProvider;
    this.gsonProvider = gsonProvider;
    this.firstDaoProvider = firstDaoProvider;
    this.secondDaoProvider = secondDaoProvider;
    this.configProvider = configProvider;
    this.optionsProvider = optionsProvider;
    this.clientProvider = clientProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OrderDataStore get() {
    // Arguments are fetched in declaration order; two ObjectStore providers are resolved
    // separately and may yield distinct stores.
    return provideSyncService(module, bbProvider.get(), gsonProvider.get(), firstDaoProvider.get(), secondDaoProvider.get(), configProvider.get(), optionsProvider.get(), clientProvider.get(), sessionProvider.get());
  }

  public static SyncServiceFactory2 create(AppModule module, Provider<Cache> bbProvider,
      Provider<Gson> gsonProvider, Provider<ObjectStore> firstDaoProvider,
      Provider<ObjectStore> secondDaoProvider, Provider<EventBus> configProvider,
      Provider<OrderInteractor> optionsProvider, Provider<CriticalDbManager> clientProvider,
      Provider<PosRepository> sessionProvider) {
    return new SyncServiceFactory2(module, bbProvider, gsonProvider, firstDaoProvider, secondDaoProvider, configProvider, optionsProvider, clientProvider, sessionProvider);
  }

  /**
   * Static so other code can call the module method without a factory instance; a null from the
   * module raises an exception rather than being returned.
   */
  public static OrderDataStore provideSyncService(AppModule instance, Cache wiBlackbox,
      Gson gson, ObjectStore firstDao, ObjectStore secondDao, EventBus rxBus,
      OrderInteractor omniToggle, CriticalDbManager crm, PosRepository dbSession) {
    return Preconditions.checkNotNullFromProvides(instance.provideOrderDataStore(wiBlackbox, gson, firstDao, secondDao, rxBus, omniToggle, crm, dbSession));
  }
}
