/*
 * Supplies a PremiumService built by DataModule, not ServicesModule, from a Retrofit instance that
 * get() fetches from its provider on every call, while the static provide performs the module call
 * and the null check.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.premium.PremiumService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PremiumServiceFactory implements Provider {
    private final DataModule module;
    private final Provider<Retrofit> retrofitProvider;

    public PremiumServiceFactory(DataModule module, Provider<Retrofit> provider) {
        this.module = module;
        this.retrofitProvider = provider;
    }

    public static PremiumServiceFactory create(DataModule module, Provider<Retrofit> retrofit) {
        return new PremiumServiceFactory(module, retrofit);
    }

    public static PremiumService provide(DataModule module, Retrofit retrofit) {
        // A null from providePremiumService becomes a NullPointerException here instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(module.providePremiumService(retrofit));
    }

    @Override
    public PremiumService get() {
        return provide(this.module, this.retrofitProvider.get());
    }
}
