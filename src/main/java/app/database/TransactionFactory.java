package app.database;

import com.google.gson.Gson;

import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.order.OrderInteractor;
import app.pos.OrderView;
import app.pos.PosRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the OrderView binding, which needs seven dependencies including the critical
 * database manager.
 */
public final class TransactionFactory implements Provider<OrderView> {
   private final AppModule module;
   private final Provider<Cache> configProvider;
   private final Provider<Gson> gsonProvider;
   private final Provider<ObjectStore> dataProvider;
   private final Provider<EventBus> pricingProvider;
   private final Provider<OrderInteractor> eventProvider;
   private final Provider<CriticalDbManager> cacheProvider;
   private final Provider<PosRepository> storeProvider;

   public TransactionFactory(AppModule module, Provider<Cache> configProvider, Provider<Gson> gsonProvider, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<OrderInteractor> eventProvider, Provider<CriticalDbManager> cacheProvider, Provider<PosRepository> storeProvider) {
      this.module = module;
      this.configProvider = configProvider;
      this.gsonProvider = gsonProvider;
      this.dataProvider = dataProvider;
      this.pricingProvider = pricingProvider;
      this.eventProvider = eventProvider;
      this.cacheProvider = cacheProvider;
      this.storeProvider = storeProvider;
   }

   public static TransactionFactory create(AppModule module, Provider<Cache> configProvider, Provider<Gson> gsonProvider, Provider<ObjectStore> dataProvider, Provider<EventBus> pricingProvider, Provider<OrderInteractor> eventProvider, Provider<CriticalDbManager> cacheProvider, Provider<PosRepository> storeProvider) {
      return new TransactionFactory(module, configProvider, gsonProvider, dataProvider, pricingProvider, eventProvider, cacheProvider, storeProvider);
   }

   /**
    * Static entry that takes the dependencies already resolved. The positional order matters
    * because the order interactor sits between the event bus and the database manager.
    * Preconditions.checkNotNullFromProvides guards the module's return value.
    */
   public static OrderView provide(AppModule module, Cache cache, Gson gson, ObjectStore objectStore, EventBus eventBus, OrderInteractor orderInteractor, CriticalDbManager dbManager, PosRepository posRepository) {
      return Preconditions.checkNotNullFromProvides(module.provideOrderView(cache, gson, objectStore, eventBus, orderInteractor, dbManager, posRepository));
   }

   @Override
   public OrderView get() {
      return provide(this.module, this.configProvider.get(), this.gsonProvider.get(), this.dataProvider.get(), this.pricingProvider.get(), this.eventProvider.get(), this.cacheProvider.get(), this.storeProvider.get());
   }
}
