package app.database;

import app.cart.datastore.QrCodeRepository;
import app.eventbinding.EventBus;
import app.pos.CartView;
import app.pos.PosRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the CartView binding, built over the critical database, event bus, POS repository,
 * QR code repository and object store.
 */
public final class CheckoutFactory implements Provider<CartView> {
   private final AppModule module;
   private final Provider<CriticalDbManager> dbProvider;
   private final Provider<EventBus> pricingProvider;
   private final Provider<PosRepository> helperProvider;
   private final Provider<QrCodeRepository> scannerProvider;
   private final Provider<ObjectStore> dataProvider;

   public CheckoutFactory(AppModule module, Provider<CriticalDbManager> dbProvider, Provider<EventBus> pricingProvider, Provider<PosRepository> helperProvider, Provider<QrCodeRepository> scannerProvider, Provider<ObjectStore> dataProvider) {
      this.module = module;
      this.dbProvider = dbProvider;
      this.pricingProvider = pricingProvider;
      this.helperProvider = helperProvider;
      this.scannerProvider = scannerProvider;
      this.dataProvider = dataProvider;
   }

   public static CheckoutFactory create(AppModule module, Provider<CriticalDbManager> dbProvider, Provider<EventBus> pricingProvider, Provider<PosRepository> helperProvider, Provider<QrCodeRepository> scannerProvider, Provider<ObjectStore> dataProvider) {
      return new CheckoutFactory(module, dbProvider, pricingProvider, helperProvider, scannerProvider, dataProvider);
   }

   /**
    * Static entry that lets generated code build the view with resolved dependencies;
    * Preconditions.checkNotNullFromProvides guards the module's return value.
    */
   public static CartView provide(AppModule module, CriticalDbManager dbManager, EventBus eventBus, PosRepository posRepository, QrCodeRepository qrCodeRepository, ObjectStore objectStore) {
      return Preconditions.checkNotNullFromProvides(module.provideCartView(dbManager, eventBus, posRepository, qrCodeRepository, objectStore));
   }

   @Override
   public CartView get() {
      return provide(this.module, this.dbProvider.get(), this.pricingProvider.get(), this.helperProvider.get(), this.scannerProvider.get(), this.dataProvider.get());
   }
}
