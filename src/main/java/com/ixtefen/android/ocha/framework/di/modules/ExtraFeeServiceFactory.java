/*
 * Produces an ExtraFeeService for injection by pulling Retrofit from its provider in get() and
 * forwarding it to the module's createExtraFeeService through the static provide.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ExtraFeeServiceFactory implements Provider {
    private final ServicesModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ExtraFeeServiceFactory(ServicesModule module, Provider<Retrofit> provider) {
        this.module = module;
        this.retrofitProvider = provider;
    }

    /**
     * The static create and provide let callers build the factory, or the service itself, without
     * calling the constructor directly.
     */
    public static ExtraFeeServiceFactory create(ServicesModule module, Provider<Retrofit> retrofit) {
        return new ExtraFeeServiceFactory(module, retrofit);
    }

    public static ExtraFeeService provide(ServicesModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.createExtraFeeService(retrofit));
    }

    @Override
    public ExtraFeeService get() {
        return provide(this.module, this.retrofitProvider.get());
    }
}
