/*
 * Creates NotificationService instances: get() fetches a Retrofit from its provider and passes it
 * to NetworkModule.provideNotificationService, rejecting a null result with NullPointerException.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.notification.NotificationService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkNotificationServiceFactory implements Provider {
    private final NetworkModule module;

    private final Provider<Retrofit> provider;

    /**
     * Only stores references; nothing is created here.
     */
    public NetworkNotificationServiceFactory(NetworkModule module, Provider<Retrofit> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static NetworkNotificationServiceFactory create(NetworkModule module,
            Provider<Retrofit> provider) {
        return new NetworkNotificationServiceFactory(module, provider);
    }

    /**
     * Public and static, so code holding a module and a Retrofit can get the same checked result
     * without a factory.
     */
    public static NotificationService provideNotificationService(NetworkModule instance,
            Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideNotificationService(retrofit));
    }

    @Override
    public NotificationService get() {
        return provideNotificationService(this.module, this.provider.get());
    }
}
