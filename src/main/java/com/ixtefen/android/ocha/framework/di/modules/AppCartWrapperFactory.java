/*
 * Builds a CartRepository on top of a CartService: get() resolves the CartService provider, then
 * ServicesModule.provideCartRepository wraps it. The CartService it consumes is the type
 * AppCartServiceFactory produces.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.cart.CartService;

import app.cart.datastore.CartRepository;
import javax.inject.Provider;

public final class AppCartWrapperFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<CartService> provider;

    public AppCartWrapperFactory(ServicesModule appModule, Provider<CartService> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppCartWrapperFactory create(ServicesModule appModule,
            Provider<CartService> provider) {
        return new AppCartWrapperFactory(appModule, provider);
    }

    /**
     * A null from the module method ends in NullPointerException here, so callers of get() never
     * see null.
     */
    public static CartRepository provideCartWrapper(ServicesModule instance,
            CartService cartService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCartRepository(cartService));
    }

    @Override
    public CartRepository get() {
        return provideCartWrapper(this.appModule, this.provider.get());
    }
}
