/*
 * Yields SubscriptionService instances: get() takes a Retrofit from its provider and passes it to
 * ServicesModule.createSubscriptionService, with Dagger's null check applied to the result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.appcharge.SubscriptionService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AppSubscriptionServiceFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<Retrofit> provider;

    /**
     * Keeps the module and provider for later; nothing is requested until get().
     */
    public AppSubscriptionServiceFactory(ServicesModule appModule, Provider<Retrofit> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppSubscriptionServiceFactory create(ServicesModule appModule,
            Provider<Retrofit> provider) {
        return new AppSubscriptionServiceFactory(appModule, provider);
    }

    /**
     * Shared by get() and any direct caller, so both go through the same null check.
     */
    public static SubscriptionService provideSubscriptionService(ServicesModule instance,
            Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createSubscriptionService(retrofit));
    }

    @Override
    public SubscriptionService get() {
        return provideSubscriptionService(this.appModule, this.provider.get());
    }
}
