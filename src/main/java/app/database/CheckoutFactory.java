/*
 * Supplies the CartView binding by handing five dependencies to AppModule.provideCartView. The
 * constructor or create() stores the module and the providers. get() pulls one value from each
 * provider and passes them to the static provide(), which rejects a null result. No state changes
 * after construction, and the view is not cached, so each get() asks the module again. Whether
 * instances are shared depends on the module and on the injected providers.
 */
package app.database;

import app.cart.datastore.QrCodeRepository;
import app.eventbinding.EventBus;
import app.pos.CartView;
import app.pos.PosRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * All fields are final references set once by the constructor.
 */
public final class CheckoutFactory implements Provider<CartView> {
   private final AppModule module;
   private final Provider<CriticalDbManager> criticalDbManagerProvider;
   private final Provider<EventBus> eventBusProvider;
   private final Provider<PosRepository> posRepositoryProvider;
   private final Provider<QrCodeRepository> qrCodeRepositoryProvider;
   private final Provider<ObjectStore> objectStoreProvider;

   /**
    * Stores the arguments as given, with no null checks; a null provider fails only when get()
    * dereferences it.
    */
   public CheckoutFactory(AppModule module, Provider<CriticalDbManager> criticalDbManagerProvider, Provider<EventBus> eventBusProvider, Provider<PosRepository> posRepositoryProvider, Provider<QrCodeRepository> qrCodeRepositoryProvider, Provider<ObjectStore> objectStoreProvider) {
      this.module = module;
      this.criticalDbManagerProvider = criticalDbManagerProvider;
      this.eventBusProvider = eventBusProvider;
      this.posRepositoryProvider = posRepositoryProvider;
      this.qrCodeRepositoryProvider = qrCodeRepositoryProvider;
      this.objectStoreProvider = objectStoreProvider;
   }

   public static CheckoutFactory create(AppModule module, Provider<CriticalDbManager> criticalDbManagerProvider, Provider<EventBus> eventBusProvider, Provider<PosRepository> posRepositoryProvider, Provider<QrCodeRepository> qrCodeRepositoryProvider, Provider<ObjectStore> objectStoreProvider) {
      return new CheckoutFactory(module, criticalDbManagerProvider, eventBusProvider, posRepositoryProvider, qrCodeRepositoryProvider, objectStoreProvider);
   }

   /**
    * Static entry that lets generated code build the view with resolved dependencies;
    * Preconditions.checkNotNullFromProvides guards the module's return value.
    */
   public static CartView provide(AppModule module, CriticalDbManager criticalDbManager, EventBus eventBus, PosRepository posRepository, QrCodeRepository qrCodeRepository, ObjectStore objectStore) {
      return Preconditions.checkNotNullFromProvides(module.provideCartView(criticalDbManager, eventBus, posRepository, qrCodeRepository, objectStore));
   }

   @Override
   public CartView get() {
      // Arguments are evaluated left to right, so the CriticalDbManager provider is asked first
      // and the ObjectStore provider last. A provider that throws stops the later ones from being
      // called, and the module is never reached.
      return provide(this.module, this.criticalDbManagerProvider.get(), this.eventBusProvider.get(), this.posRepositoryProvider.get(), this.qrCodeRepositoryProvider.get(), this.objectStoreProvider.get());
   }
}
