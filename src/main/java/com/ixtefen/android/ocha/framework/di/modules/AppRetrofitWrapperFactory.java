/*
 * Creates an AdvertisingRemote from a Retrofit instance: get() reads the Retrofit provider and
 * passes the result to ServicesModule.provideAdvertisingRemote, which must not return null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import advertising.api.AdvertisingRemote;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AppRetrofitWrapperFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<Retrofit> provider;

    /**
     * Stores the module and provider without calling them; nothing is resolved until get().
     */
    public AppRetrofitWrapperFactory(ServicesModule appModule, Provider<Retrofit> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppRetrofitWrapperFactory create(ServicesModule appModule,
            Provider<Retrofit> provider) {
        return new AppRetrofitWrapperFactory(appModule, provider);
    }

    /**
     * Returns whatever remote the module builds from the Retrofit object, after checking it for
     * null.
     */
    public static AdvertisingRemote provideRetrofitWrapper(ServicesModule instance,
            Retrofit retrofit2) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdvertisingRemote(retrofit2));
    }

    @Override
    public AdvertisingRemote get() {
        return provideRetrofitWrapper(this.appModule, this.provider.get());
    }
}
