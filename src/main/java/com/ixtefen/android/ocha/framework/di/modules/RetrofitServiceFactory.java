/*
 * Yields a ReportApi for injection: get() resolves Retrofit from its provider, and the static
 * provide asks the module's provideReportApi to build the API from it.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import report.ReportApi;

import retrofit2.Retrofit;

public final class RetrofitServiceFactory implements Provider {
    private final ServicesModule module;
    private final Provider<Retrofit> retrofitProvider;

    public RetrofitServiceFactory(ServicesModule module, Provider<Retrofit> provider) {
        this.module = module;
        this.retrofitProvider = provider;
    }

    public static RetrofitServiceFactory create(ServicesModule module, Provider<Retrofit> retrofit) {
        return new RetrofitServiceFactory(module, retrofit);
    }

    public static ReportApi provide(ServicesModule module, Retrofit retrofit) {
        // The module result is null-checked, so a null ReportApi fails at provision time rather
        // than at first use.
        return Preconditions.checkNotNullFromProvides(module.provideReportApi(retrofit));
    }

    @Override
    public ReportApi get() {
        return provide(this.module, this.retrofitProvider.get());
    }
}
