package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import login.api.VersionCheckRepository;

import app.login.repository.VersionCheckDataStore;

/**
 * Despite its name, this factory produces VersionCheckDataStore.
 */
public final class InterceptorServiceFactory implements Provider {
    private final ServiceModule module;
    private final Provider<Cache> cacheProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<VersionCheckRepository> versionCheckRepositoryProvider;

    public InterceptorServiceFactory(ServiceModule module, Provider<Cache> provider, Provider<Gson> provider2, Provider<VersionCheckRepository> provider3) {
        this.module = module;
        this.cacheProvider = provider;
        this.gsonProvider = provider2;
        this.versionCheckRepositoryProvider = provider3;
    }

    public static InterceptorServiceFactory create(ServiceModule module, Provider<Cache> cache, Provider<Gson> gson, Provider<VersionCheckRepository> versionCheckRepository) {
        return new InterceptorServiceFactory(module, cache, gson, versionCheckRepository);
    }

    public static VersionCheckDataStore provide(ServiceModule module, Cache cache, Gson gson, VersionCheckRepository versionCheckRepository) {
        // Builds a VersionCheckDataStore that itself takes a VersionCheckRepository, so the
        // third dependency must come from a different binding or the graph would loop on itself. A
        // null result throws.
        return Preconditions.checkNotNullFromProvides(module.provideVersionCheckRepository(cache, gson, versionCheckRepository));
    }

    @Override
    public VersionCheckDataStore get() {
        // Dependencies resolve in argument order: cache, Gson, then the inner repository.
        return provide(this.module, this.cacheProvider.get(), this.gsonProvider.get(), this.versionCheckRepositoryProvider.get());
    }
}
