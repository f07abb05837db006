/*
 * Produces a LoginRequest by passing the LoginService from its provider to
 * ServicesModule.provideLoginRequest. The call is repeated on every get(), and a null result
 * raises NullPointerException instead of being returned.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import javax.inject.Provider;
import login.api.LoginRequest;

public final class AppLoginAdapterFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<LoginService> provider;

    public AppLoginAdapterFactory(ServicesModule appModule, Provider<LoginService> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppLoginAdapterFactory create(ServicesModule appModule,
            Provider<LoginService> provider) {
        return new AppLoginAdapterFactory(appModule, provider);
    }

    /**
     * Static entry point shared by get(); it can also be called directly with a module and a
     * service.
     */
    public static LoginRequest provideLoginAdapter(ServicesModule instance,
            LoginService loginService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginRequest(loginService));
    }

    @Override
    public LoginRequest get() {
        return provideLoginAdapter(this.appModule, this.provider.get());
    }
}
