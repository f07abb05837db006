/*
 * Builds a DiscountService from a Retrofit instance on demand: get() resolves Retrofit from its
 * provider and delegates to the static provide, which calls the module's createDiscountService.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.discount.DiscountService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DiscountServiceFactory implements Provider {
    private final ServicesModule module;
    private final Provider<Retrofit> retrofitProvider;

    public DiscountServiceFactory(ServicesModule module, Provider<Retrofit> provider) {
        this.module = module;
        this.retrofitProvider = provider;
    }

    public static DiscountServiceFactory create(ServicesModule module, Provider<Retrofit> retrofit) {
        return new DiscountServiceFactory(module, retrofit);
    }

    public static DiscountService provide(ServicesModule module, Retrofit retrofit) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // injected consumers never see a null service.
        return Preconditions.checkNotNullFromProvides(module.createDiscountService(retrofit));
    }

    @Override
    public DiscountService get() {
        return provide(this.module, this.retrofitProvider.get());
    }
}
