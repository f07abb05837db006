/*
 * Supplies LoginTokenDataStore instances built from Gson, a Cache and a SchedulerProvider. The
 * three providers are resolved on each get(), and ServicesModule.provideLoginTokenDataStore turns
 * their values into the store, which the Dagger check requires to be non-null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.google.gson.Gson;

import app.gcache.Cache;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import login.api.LoginTokenDataStore;

public final class AppSettingsWrapperFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<Gson> gsonProvider;

    private final Provider<Cache> cacheProvider;

    /**
     * Named for the type it yields: a Provider whose get() returns a SchedulerProvider.
     */
    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public AppSettingsWrapperFactory(ServicesModule appModule, Provider<Gson> gsonProvider,
            Provider<Cache> cacheProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
        this.appModule = appModule;
        this.gsonProvider = gsonProvider;
        this.cacheProvider = cacheProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    /**
     * Only builds the factory; none of the three providers is touched until get() runs.
     */
    public static AppSettingsWrapperFactory create(ServicesModule appModule,
            Provider<Gson> gsonProvider, Provider<Cache> cacheProvider,
            Provider<SchedulerProvider> schedulerProviderProvider) {
        return new AppSettingsWrapperFactory(appModule, gsonProvider, cacheProvider, schedulerProviderProvider);
    }

    public static LoginTokenDataStore provideSettingsWrapper(ServicesModule instance, Gson gson,
            Cache cache, SchedulerProvider schedulerHelper) {
        // The module method takes gson first and then cache, which is a different order from
        // ServiceModule.provideLoginRepository. Arguments must follow the signature of
        // createLoginTokenDataStore.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginTokenDataStore(gson, cache, schedulerHelper));
    }

    /**
     * Providers are resolved left to right, gson then cache then scheduler, and the values are
     * passed in that same order to provideSettingsWrapper.
     */
    @Override
    public LoginTokenDataStore get() {
        return provideSettingsWrapper(this.appModule, this.gsonProvider.get(), this.cacheProvider.get(), this.schedulerProviderProvider.get());
    }
}
