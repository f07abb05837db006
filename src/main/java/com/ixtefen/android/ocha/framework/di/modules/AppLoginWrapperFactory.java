/*
 * Wraps a LoginService into a LoginPrepareRequest through
 * ServicesModule.provideLoginPrepareRequest. get() fetches the service first, so a failing
 * LoginService provider prevents the wrapper from being built.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import javax.inject.Provider;
import login.api.LoginPrepareRequest;

public final class AppLoginWrapperFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<LoginService> provider;

    public AppLoginWrapperFactory(ServicesModule appModule, Provider<LoginService> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppLoginWrapperFactory create(ServicesModule appModule,
            Provider<LoginService> provider) {
        return new AppLoginWrapperFactory(appModule, provider);
    }

    /**
     * The value comes from provideLoginPrepareRequest; a null from it is turned into
     * NullPointerException.
     */
    public static LoginPrepareRequest provideLoginWrapper(ServicesModule instance,
            LoginService loginService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginPrepareRequest(loginService));
    }

    @Override
    public LoginPrepareRequest get() {
        return provideLoginWrapper(this.appModule, this.provider.get());
    }
}
