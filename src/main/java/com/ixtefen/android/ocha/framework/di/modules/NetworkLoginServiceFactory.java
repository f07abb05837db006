/*
 * Supplies a LoginService from NetworkModule rather than ServicesModule: get() resolves Retrofit
 * and calls NetworkModule.provideLoginService, null-checking the result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkLoginServiceFactory implements Provider {
    private final NetworkModule module;

    private final Provider<Retrofit> provider;

    /**
     * Saves the module and Retrofit provider; neither is used until get().
     */
    public NetworkLoginServiceFactory(NetworkModule module, Provider<Retrofit> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static NetworkLoginServiceFactory create(NetworkModule module,
            Provider<Retrofit> provider) {
        return new NetworkLoginServiceFactory(module, provider);
    }

    /**
     * Throws NullPointerException if the module hands back null.
     */
    public static LoginService provideLoginService(NetworkModule instance, Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginService(retrofit));
    }

    /**
     * Runs the module method once per call.
     */
    @Override
    public LoginService get() {
        return provideLoginService(this.module, this.provider.get());
    }
}
