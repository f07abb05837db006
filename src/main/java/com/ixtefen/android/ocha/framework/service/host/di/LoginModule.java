/*
 * Binds the login API layer: a Retrofit proxy for LoginService, two request objects that each wrap
 * that service, and a token store backed by a Cache and Gson. Each method returns a new object per
 * call; only the component's caching makes them single instances.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import app.gcache.Cache;
import app.executor.SchedulerProvider;
import app.cart.hostdata.LoginTokenCache;
import app.login.data.LoginApi;
import app.login.data.LoginPrepareApi;

import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.google.gson.Gson;

import retrofit2.Retrofit;

public class LoginModule {

    /**
     * Uses the shared Retrofit, so login calls get its base URL, cookies and headers.
     */
    LoginService provideLoginService(Retrofit retrofit) {
        return retrofit.create(LoginService.class);
    }

    LoginPrepareRequest provideLoginPrepareRequest(LoginService service) {
        return new LoginPrepareApi(service);
    }

    LoginRequest provideLoginRequest(LoginService service) {
        return new LoginApi(service);
    }

    public LoginTokenDataStore provideLoginTokenDataStore(Cache cache, Gson gson, SchedulerProvider schedulerProvider) {
        return new LoginTokenCache(cache, gson, schedulerProvider);
    }

}
