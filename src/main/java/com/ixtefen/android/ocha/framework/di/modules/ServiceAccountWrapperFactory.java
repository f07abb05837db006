/*
 * Produces an AccountDisableApi from an AccountService through
 * ServiceModule.provideAccountAdapter, which wraps it in an AccountDisabler. AccountServiceFactory
 * yields the AccountService type it consumes, giving a path from Retrofit to the disable API.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.account.AccountService;

import service.AccountDisableApi;
import javax.inject.Provider;

public final class ServiceAccountWrapperFactory implements Provider {
    private final ServiceModule serviceModule;

    private final Provider<AccountService> provider;

    public ServiceAccountWrapperFactory(ServiceModule serviceModule,
            Provider<AccountService> provider) {
        this.serviceModule = serviceModule;
        this.provider = provider;
    }

    public static ServiceAccountWrapperFactory create(ServiceModule serviceModule,
            Provider<AccountService> provider) {
        return new ServiceAccountWrapperFactory(serviceModule, provider);
    }

    /**
     * The module constructs a new AccountDisabler each time, so the null check passes whenever the
     * call completes.
     */
    public static AccountDisableApi provideAccountWrapper(ServiceModule instance,
            AccountService accountService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAccountAdapter(accountService));
    }

    /**
     * Fetches the AccountService first and passes it into the adapter.
     */
    @Override
    public AccountDisableApi get() {
        return provideAccountWrapper(this.serviceModule, this.provider.get());
    }
}
