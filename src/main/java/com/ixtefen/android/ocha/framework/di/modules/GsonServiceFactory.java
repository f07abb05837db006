/*
 * Creates a LoginLocalStore for injection from two dependencies: get() resolves the Cache and Gson
 * providers, in that order, and passes both to the static provide, which delegates to the
 * ServiceModule's provideSignUpRepository.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;

import app.login.LoginLocalStore;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GsonServiceFactory implements Provider {
    private final ServiceModule module;
    private final Provider<Cache> cacheProvider;
    private final Provider<Gson> gsonProvider;

    /**
     * The first provider supplies the Cache and the second the Gson instance; their differing type
     * arguments stop the two from being passed in swapped order.
     */
    public GsonServiceFactory(ServiceModule module, Provider<Cache> provider, Provider<Gson> provider2) {
        this.module = module;
        this.cacheProvider = provider;
        this.gsonProvider = provider2;
    }

    public static GsonServiceFactory create(ServiceModule module, Provider<Cache> cache, Provider<Gson> gson) {
        return new GsonServiceFactory(module, cache, gson);
    }

    public static LoginLocalStore provide(ServiceModule module, Cache cache, Gson gson) {
        // The Cache is passed to
        // provideSignUpRepository together with Gson, and a null result throws.
        return Preconditions.checkNotNullFromProvides(module.provideSignUpRepository(cache, gson));
    }

    @Override
    public LoginLocalStore get() {
        return provide(this.module, this.cacheProvider.get(), this.gsonProvider.get());
    }
}
