/*
 * Supplies a jalratro.CartItemRepository. On every get() it resolves an ObjectStore, an EventBus
 * and a CategoryRemoteDataSource and passes them to AppModule.provideCartItemRepository, which
 * builds a new CategoryPresenter. The factory caches no instance, and the static provideSync lets
 * callers skip the providers when they already hold the values.
 */
package app.database;

import javax.inject.Provider;
import app.eventbinding.EventBus;
import app.category.CategoryRemoteDataSource;
import jalratro.CartItemRepository;
import dagger.internal.Preconditions;

public final class ProvideSyncFactory implements Provider {
    private final AppModule module;
    private final Provider<ObjectStore> objectStoreProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<CategoryRemoteDataSource> categoryRemoteDataSourceProvider;

    public ProvideSyncFactory(AppModule module2, Provider<ObjectStore> objectStoreProvider2, Provider<EventBus> eventBusProvider2, Provider<CategoryRemoteDataSource> categoryRemoteDataSourceProvider2) {
        this.module = module2;
        this.objectStoreProvider = objectStoreProvider2;
        this.eventBusProvider = eventBusProvider2;
        this.categoryRemoteDataSourceProvider = categoryRemoteDataSourceProvider2;
    }

    public static ProvideSyncFactory create(AppModule module2, Provider<ObjectStore> objectStoreProvider2, Provider<EventBus> eventBusProvider2, Provider<CategoryRemoteDataSource> categoryRemoteDataSourceProvider2) {
        return new ProvideSyncFactory(module2, objectStoreProvider2, eventBusProvider2, categoryRemoteDataSourceProvider2);
    }

    /**
     * Arguments go to the module unchanged, and the result is passed through Preconditions.checkNotNullFromProvides.
     */
    public static CartItemRepository provideSync(AppModule instance, ObjectStore objectStore, EventBus eventBus, CategoryRemoteDataSource categoryRemoteDataSource) {
        return Preconditions.checkNotNullFromProvides(instance.provideCartItemRepository(objectStore, eventBus, categoryRemoteDataSource));
    }

    @Override
    public CartItemRepository get() {
        // Providers are read in argument order: objectStore, eventBus, then
        // categoryRemoteDataSource.
        return provideSync(this.module, this.objectStoreProvider.get(), this.eventBusProvider.get(), this.categoryRemoteDataSourceProvider.get());
    }
}
