/*
 * Supplies AccountService instances for injection: get() takes a Retrofit from the injected
 * provider and hands it to ServiceModule.createAccountService, and Dagger's precondition check
 * rejects a null result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.account.AccountService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AccountServiceFactory implements Provider {
    private final ServiceModule serviceModule;

    private final Provider<Retrofit> provider;

    /**
     * Stores the module and provider only; nothing is requested until get() runs.
     */
    public AccountServiceFactory(ServiceModule serviceModule, Provider<Retrofit> provider) {
        this.serviceModule = serviceModule;
        this.provider = provider;
    }

    public static AccountServiceFactory create(ServiceModule serviceModule,
            Provider<Retrofit> provider) {
        return new AccountServiceFactory(serviceModule, provider);
    }

    /**
     * Throws NullPointerException if the module method returns null, so callers of get() never
     * receive null.
     */
    public static AccountService provideAccountService(ServiceModule instance,
            Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createAccountService(retrofit));
    }

    @Override
    public AccountService get() {
        return provideAccountService(this.serviceModule, this.provider.get());
    }
}
