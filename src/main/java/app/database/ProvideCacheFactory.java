/*
 * Supplies an ItemCache on demand. On every call, get() pulls an ObjectStore and a
 * SettingRepository from their providers and hands them to AppModule.provideItemCache, so each
 * call yields a new ProductCategoryRepository because the factory keeps no instance. The static
 * provideCache lets code that already holds the arguments skip the providers.
 */
package app.database;

import javax.inject.Provider;
import app.storage2.ItemCache;
import dagger.internal.Preconditions;
import setting.SettingRepository;

public final class ProvideCacheFactory implements Provider {
    private final AppModule module;
    private final Provider<ObjectStore> objectStoreProvider;
    private final Provider<SettingRepository> settingRepositoryProvider;

    public ProvideCacheFactory(AppModule module2, Provider<ObjectStore> objectStoreProvider2, Provider<SettingRepository> settingRepositoryProvider2) {
        this.module = module2;
        this.objectStoreProvider = objectStoreProvider2;
        this.settingRepositoryProvider = settingRepositoryProvider2;
    }

    public static ProvideCacheFactory create(AppModule module2, Provider<ObjectStore> objectStoreProvider2, Provider<SettingRepository> settingRepositoryProvider2) {
        return new ProvideCacheFactory(module2, objectStoreProvider2, settingRepositoryProvider2);
    }

    /**
     * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static ItemCache provideCache(AppModule instance, ObjectStore objectStore, SettingRepository settingRepository) {
        // A null from the module throws NullPointerException here rather than being returned.
        return Preconditions.checkNotNullFromProvides(instance.provideItemCache(objectStore, settingRepository));
    }

    @Override
    public ItemCache get() {
        return provideCache(this.module, this.objectStoreProvider.get(), this.settingRepositoryProvider.get());
    }
}
