/*
 * Produces CartService objects: each get() takes a fresh value from the Retrofit provider and
 * passes it to ServicesModule.createCartService, and a null result is rejected through Dagger's
 * precondition check.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.cart.CartService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AppCartServiceFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<Retrofit> provider;

    public AppCartServiceFactory(ServicesModule appModule, Provider<Retrofit> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppCartServiceFactory create(ServicesModule appModule,
            Provider<Retrofit> provider) {
        return new AppCartServiceFactory(appModule, provider);
    }

    /**
     * Usable without a factory instance; get() delegates here, so both paths run the same null
     * check.
     */
    public static CartService provideCartService(ServicesModule instance, Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createCartService(retrofit));
    }

    @Override
    public CartService get() {
        return provideCartService(this.appModule, this.provider.get());
    }
}
