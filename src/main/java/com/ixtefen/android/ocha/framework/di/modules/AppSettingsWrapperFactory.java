package com.ixtefen.android.ocha.framework.di.modules;

import com.google.gson.Gson;

import app.gcache.Cache;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import login.api.LoginTokenDataStore;

/**
 * Supplies the LoginTokenDataStore that the ServicesModule builds from Gson, the Cache and a
 * SchedulerProvider.
 */
public final class AppSettingsWrapperFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<Gson> gsonProvider;

    private final Provider<Cache> clientProvider;

    private final Provider<SchedulerProvider> helperProvider;

    public AppSettingsWrapperFactory(ServicesModule appModule, Provider<Gson> gsonProvider,
            Provider<Cache> clientProvider, Provider<SchedulerProvider> helperProvider) {
        this.appModule = appModule;
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
        this.helperProvider = helperProvider;
    }

    public static AppSettingsWrapperFactory create(ServicesModule appModule,
            Provider<Gson> gsonProvider, Provider<Cache> clientProvider,
            Provider<SchedulerProvider> helperProvider) {
        return new AppSettingsWrapperFactory(appModule, gsonProvider, clientProvider, helperProvider);
    }

    public static LoginTokenDataStore provideSettingsWrapper(ServicesModule instance, Gson gson,
            Cache client, SchedulerProvider schedulerHelper) {
        // The module method takes gson first and then client, which is a different order from
        // ServiceModule.provideLoginRepository. Arguments must follow the signature of
        // createLoginTokenDataStore.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginTokenDataStore(gson, client, schedulerHelper));
    }

    /**
     * All three providers are queried on every call; nothing is cached here.
     */
    @Override
    public LoginTokenDataStore get() {
        return provideSettingsWrapper(this.appModule, this.gsonProvider.get(), this.clientProvider.get(), this.helperProvider.get());
    }
}
