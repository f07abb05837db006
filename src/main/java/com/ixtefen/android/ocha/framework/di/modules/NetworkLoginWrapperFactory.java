/*
 * Produces a LoginRequest from a LoginService using NetworkModule.provideLoginRepository. It
 * parallels AppLoginAdapterFactory, which yields the same type from ServicesModule.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import javax.inject.Provider;
import login.api.LoginRequest;

public final class NetworkLoginWrapperFactory implements Provider {
    private final NetworkModule module;

    private final Provider<LoginService> provider;

    public NetworkLoginWrapperFactory(NetworkModule module, Provider<LoginService> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static NetworkLoginWrapperFactory create(NetworkModule module,
            Provider<LoginService> provider) {
        return new NetworkLoginWrapperFactory(module, provider);
    }

    /**
     * The value comes from provideLoginRepository and must be non-null, or NullPointerException is
     * thrown.
     */
    public static LoginRequest provideLoginWrapper(NetworkModule instance,
            LoginService loginService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginRepository(loginService));
    }

    /**
     * The LoginService is fetched on each call before the module builds the request.
     */
    @Override
    public LoginRequest get() {
        return provideLoginWrapper(this.module, this.provider.get());
    }
}
