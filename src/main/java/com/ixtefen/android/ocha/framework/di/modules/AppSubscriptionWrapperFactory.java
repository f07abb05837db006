/*
 * Builds a SubscriptionClient around a SubscriptionService by calling
 * ServicesModule.provideSubscriptionClient. The service type it consumes is the one
 * AppSubscriptionServiceFactory yields, giving a path from Retrofit to client.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.appcharge.SubscriptionService;

import javax.inject.Provider;
import app.subscription2.SubscriptionClient;

public final class AppSubscriptionWrapperFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<SubscriptionService> provider;

    public AppSubscriptionWrapperFactory(ServicesModule appModule,
            Provider<SubscriptionService> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppSubscriptionWrapperFactory create(ServicesModule appModule,
            Provider<SubscriptionService> provider) {
        return new AppSubscriptionWrapperFactory(appModule, provider);
    }

    /**
     * The module result is returned as is when non-null; null causes NullPointerException.
     */
    public static SubscriptionClient provideSubscriptionWrapper(ServicesModule instance,
            SubscriptionService subscriptionService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSubscriptionClient(subscriptionService));
    }

    /**
     * Resolves the service provider on every call and runs the module method again.
     */
    @Override
    public SubscriptionClient get() {
        return provideSubscriptionWrapper(this.appModule, this.provider.get());
    }
}
