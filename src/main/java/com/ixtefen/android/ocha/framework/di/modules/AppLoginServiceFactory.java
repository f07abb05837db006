/*
 * Turns a Retrofit instance into a LoginService via ServicesModule.createLoginService. Every get()
 * reads the Retrofit provider again and runs the module method once.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AppLoginServiceFactory implements Provider {
    private final ServicesModule appModule;

    private final Provider<Retrofit> provider;

    public AppLoginServiceFactory(ServicesModule appModule, Provider<Retrofit> provider) {
        this.appModule = appModule;
        this.provider = provider;
    }

    public static AppLoginServiceFactory create(ServicesModule appModule,
            Provider<Retrofit> provider) {
        return new AppLoginServiceFactory(appModule, provider);
    }

    /**
     * The Dagger precondition returns the value unchanged when it is non-null and throws
     * otherwise. NetworkLoginServiceFactory yields the same type from NetworkModule.
     */
    public static LoginService provideLoginService(ServicesModule instance, Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createLoginService(retrofit));
    }

    @Override
    public LoginService get() {
        return provideLoginService(this.appModule, this.provider.get());
    }
}
