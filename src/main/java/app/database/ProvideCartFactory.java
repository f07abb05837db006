/*
 * Supplies the cart store whose class depends on the AppModule's mode. get() resolves all six
 * providers on every call, whichever branch the mode picks, then delegates to
 * AppModule.provideCartDataStore, which logs the mode and builds a new store. No instance is kept,
 * so two get() calls give two separate stores.
 */
package app.database;

import javax.inject.Provider;
import app.eventbinding.EventBus;
import app.pos.PosRepository;
import app.cart.datastore.QrCodeRepository;
import dagger.internal.Preconditions;

public final class ProvideCartFactory implements Provider {
    /**
     * Its mode, fixed when the module was built, decides the store class for every get() call of
     * this factory.
     */
    private final AppModule module;
    private final Provider<ObjectStore> objectStoreProvider;
    private final Provider<CriticalDbManager> criticalDbManagerProvider;
    private final Provider<EventBus> eventBusProvider;
    /**
     * Supplies the app.cart.datastore.CartRepository input, which is a different type from the
     * app.cart3.CartRepository that get() returns.
     */
    private final Provider<app.cart.datastore.CartRepository> cartRepositoryProvider;
    private final Provider<QrCodeRepository> qrCodeRepositoryProvider;
    private final Provider<PosRepository> posRepositoryProvider;

    public ProvideCartFactory(AppModule module2, Provider<ObjectStore> objectStoreProvider2, Provider<CriticalDbManager> criticalDbManagerProvider2, Provider<EventBus> eventBusProvider2, Provider<app.cart.datastore.CartRepository> cartRepositoryProvider2, Provider<QrCodeRepository> qrCodeRepositoryProvider2, Provider<PosRepository> posRepositoryProvider2) {
        this.module = module2;
        this.objectStoreProvider = objectStoreProvider2;
        this.criticalDbManagerProvider = criticalDbManagerProvider2;
        this.eventBusProvider = eventBusProvider2;
        this.cartRepositoryProvider = cartRepositoryProvider2;
        this.qrCodeRepositoryProvider = qrCodeRepositoryProvider2;
        this.posRepositoryProvider = posRepositoryProvider2;
    }

    public static ProvideCartFactory create(AppModule module2, Provider<ObjectStore> objectStoreProvider2, Provider<CriticalDbManager> criticalDbManagerProvider2, Provider<EventBus> eventBusProvider2, Provider<app.cart.datastore.CartRepository> cartRepositoryProvider2, Provider<QrCodeRepository> qrCodeRepositoryProvider2, Provider<PosRepository> posRepositoryProvider2) {
        return new ProvideCartFactory(module2, objectStoreProvider2, criticalDbManagerProvider2, eventBusProvider2, cartRepositoryProvider2, qrCodeRepositoryProvider2, posRepositoryProvider2);
    }

    /**
     * In mode zero the result is CartDataStoreImpl, built from objectStore and cartRepository.
     * Otherwise it is SlaveCartDataStoreImpl, built from criticalDbManager and posRepository.
     * qrCodeRepository and eventBus are used in both cases, and the result goes through
     * Preconditions.checkNotNullFromProvides.
     */
    public static app.cart3.CartRepository provideCart(AppModule instance, ObjectStore objectStore, CriticalDbManager criticalDbManager, EventBus eventBus, app.cart.datastore.CartRepository cartRepository, QrCodeRepository qrCodeRepository, PosRepository posRepository) {
        return Preconditions.checkNotNullFromProvides(instance.provideCartDataStore(objectStore, criticalDbManager, eventBus, cartRepository, qrCodeRepository, posRepository));
    }

    @Override
    public app.cart3.CartRepository get() {
        // Providers are read in the module method's parameter order: objectStore,
        // criticalDbManager, eventBus, cartRepository, qrCodeRepository, posRepository.
        return provideCart(this.module, this.objectStoreProvider.get(), this.criticalDbManagerProvider.get(), this.eventBusProvider.get(), this.cartRepositoryProvider.get(), this.qrCodeRepositoryProvider.get(), this.posRepositoryProvider.get());
    }
}
