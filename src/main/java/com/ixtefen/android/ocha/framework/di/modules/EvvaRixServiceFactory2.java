/*
 * Yields an EvvaRixService on each get() by resolving Retrofit through its provider and passing it
 * to the static provide, which builds the service via the module's createEvvaRixService.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.evvarix.EvvaRixService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory binding EvvaRixService through ServicesModule rather than
 * DataModule.
 */
public final class EvvaRixServiceFactory2 implements Provider {
    private final ServicesModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * Both arguments are stored as given, and the Retrofit provider is not consulted until get()
     * runs, so building this factory does not need a Retrofit instance yet.
     */
    public EvvaRixServiceFactory2(ServicesModule module, Provider<Retrofit> provider) {
        this.module = module;
        this.retrofitProvider = provider;
    }

    public static EvvaRixServiceFactory2 create(ServicesModule module, Provider<Retrofit> retrofit) {
        return new EvvaRixServiceFactory2(module, retrofit);
    }

    public static EvvaRixService provide(ServicesModule module, Retrofit retrofit) {
        // A null from provideEvvaRixService throws here, so callers never receive a null
        // service.
        return Preconditions.checkNotNullFromProvides(module.createEvvaRixService(retrofit));
    }

    @Override
    public EvvaRixService get() {
        return provide(this.module, this.retrofitProvider.get());
    }
}
