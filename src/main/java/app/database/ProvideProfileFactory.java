/*
 * Supplies a catalog.ProductCatalog. get() resolves an ObjectStore, an EventBus and an
 * app.notification.NotificationRepository from its providers and passes them to
 * AppModule.provideProductCatalog, which builds a new app.notification3.NotificationRepository
 * from them. A null result throws NullPointerException instead of being returned.
 */
package app.database;

import javax.inject.Provider;
import app.eventbinding.EventBus;
import app.notification.NotificationRepository;
import catalog.ProductCatalog;
import dagger.internal.Preconditions;

public final class ProvideProfileFactory implements Provider {
    private final AppModule module;
    private final Provider<ObjectStore> objectStoreProvider;
    private final Provider<EventBus> eventBusProvider;
    /**
     * Yields the app.notification type as the input, whereas the object returned is the
     * app.notification3 class with the same simple name.
     */
    private final Provider<NotificationRepository> notificationRepositoryProvider;

    public ProvideProfileFactory(AppModule module2, Provider<ObjectStore> objectStoreProvider2, Provider<EventBus> eventBusProvider2, Provider<NotificationRepository> notificationRepositoryProvider2) {
        this.module = module2;
        this.objectStoreProvider = objectStoreProvider2;
        this.eventBusProvider = eventBusProvider2;
        this.notificationRepositoryProvider = notificationRepositoryProvider2;
    }

    public static ProvideProfileFactory create(AppModule module2, Provider<ObjectStore> objectStoreProvider2, Provider<EventBus> eventBusProvider2, Provider<NotificationRepository> notificationRepositoryProvider2) {
        return new ProvideProfileFactory(module2, objectStoreProvider2, eventBusProvider2, notificationRepositoryProvider2);
    }

    /**
     * Each call builds a new instance; Preconditions.checkNotNullFromProvides wraps the module's result before it is
     * returned.
     */
    public static ProductCatalog provideProfile(AppModule instance, ObjectStore objectStore, EventBus eventBus, NotificationRepository notificationRepository) {
        return Preconditions.checkNotNullFromProvides(instance.provideProductCatalog(objectStore, eventBus, notificationRepository));
    }

    @Override
    public ProductCatalog get() {
        // Providers are read in argument order: objectStore, eventBus, then
        // notificationRepository.
        return provideProfile(this.module, this.objectStoreProvider.get(), this.eventBusProvider.get(), this.notificationRepositoryProvider.get());
    }
}
