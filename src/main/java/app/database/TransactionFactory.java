/*
 * Supplies the OrderView binding from seven dependencies: a Cache, a Gson, an ObjectStore, an
 * EventBus, an OrderInteractor, a CriticalDbManager and a PosRepository. The constructor or
 * create() stores the module and the providers. get() asks each provider once, in that order, and
 * hands the values to the static provide(). provide() calls AppModule.provideOrderView and throws
 * if it returns null. No value is kept between calls, so each get() reaches the module again.
 */
package app.database;

import com.google.gson.Gson;

import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.order.OrderInteractor;
import app.pos.OrderView;
import app.pos.PosRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TransactionFactory implements Provider<OrderView> {
   private final AppModule module;
   private final Provider<Cache> cacheProvider;
   private final Provider<Gson> gsonProvider;
   private final Provider<ObjectStore> objectStoreProvider;
   private final Provider<EventBus> eventBusProvider;
   private final Provider<OrderInteractor> orderInteractorProvider;
   private final Provider<CriticalDbManager> criticalDbManagerProvider;
   private final Provider<PosRepository> posRepositoryProvider;

   /**
    * Takes providers rather than values, so constructing the factory resolves nothing; a null
    * provider fails only when get() calls it.
    */
   public TransactionFactory(AppModule module, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<OrderInteractor> orderInteractorProvider, Provider<CriticalDbManager> criticalDbManagerProvider, Provider<PosRepository> posRepositoryProvider) {
      this.module = module;
      this.cacheProvider = cacheProvider;
      this.gsonProvider = gsonProvider;
      this.objectStoreProvider = objectStoreProvider;
      this.eventBusProvider = eventBusProvider;
      this.orderInteractorProvider = orderInteractorProvider;
      this.criticalDbManagerProvider = criticalDbManagerProvider;
      this.posRepositoryProvider = posRepositoryProvider;
   }

   public static TransactionFactory create(AppModule module, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<OrderInteractor> orderInteractorProvider, Provider<CriticalDbManager> criticalDbManagerProvider, Provider<PosRepository> posRepositoryProvider) {
      return new TransactionFactory(module, cacheProvider, gsonProvider, objectStoreProvider, eventBusProvider, orderInteractorProvider, criticalDbManagerProvider, posRepositoryProvider);
   }

   /**
    * Static entry that takes the dependencies already resolved. The positional order matters
    * because the order interactor sits between the event bus and the database manager.
    * Preconditions.checkNotNullFromProvides guards the module's return value.
    */
   public static OrderView provide(AppModule module, Cache cache, Gson gson, ObjectStore objectStore, EventBus eventBus, OrderInteractor orderInteractor, CriticalDbManager criticalDbManager, PosRepository posRepository) {
      // The arguments mirror the parameters of provide() one to one, so adding a dependency means
      // changing the constructor, create(), provide() and get() together.
      return Preconditions.checkNotNullFromProvides(module.provideOrderView(cache, gson, objectStore, eventBus, orderInteractor, criticalDbManager, posRepository));
   }

   @Override
   public OrderView get() {
      // If any provider throws, the providers after it are not called and provideOrderView never
      // runs.
      return provide(this.module, this.cacheProvider.get(), this.gsonProvider.get(), this.objectStoreProvider.get(), this.eventBusProvider.get(), this.orderInteractorProvider.get(), this.criticalDbManagerProvider.get(), this.posRepositoryProvider.get());
   }
}
