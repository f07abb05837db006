/*
 * Builds the app's remote services and the stores and adapters around them. Every create…Service
 * method asks Retrofit for an implementation of a service interface, and the provide… methods wrap
 * those services, a Cache, Gson or the Application into repositories and adapters. The class has
 * no fields, so its methods share no state and can run in any order their inputs allow.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import com.ixtefen.android.ocha.framework.service.account.AccountService;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.framework.service.signup.SignUpService;
import com.google.gson.Gson;

import account.AccountDisabler;
import service.AccountDisableApi;
import app.cart.api.CartApi;
import app.login.LoginLocalStore;
import app.gcache.Cache;
import app.sync.config.FreeTrialConfigSource;
import app.sync.config.FreeTrialReplyHandler;
import app.sync.config.HamsterConfigStore;
import app.executor.SchedulerProvider;
import app.cart.hostdata.HostClientPresenter;
import app.cart.hostdata.HostInfoRepository;
import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import login.api.VersionCheckRepository;
import app.login.repository.VersionCheckDataStore;
import app.login.data.LoginApi;
import app.login.data.LoginCredentialCache;
import app.login.data.LoginPrepareApi;
import app.login.data.LoginTokenCache;
import app.login.data.VersionCheckApi;
import app.login.data.VersionCheckCache;
import printer.api.PrinterCallback;
import printer.api.PrinterConfigSource;
import printer.api.PrinterSource;
import retrofit2.Retrofit;
import setting.SettingRepository;
import signup.SignUpRemote;
import app.storage2.DetailRepository;
import app.data.service.JalraTroService;

public class ServiceModule {
    /**
     * Wraps the AccountService from createAccountService; ServiceAccountWrapperFactory calls this.
     */
    public AccountDisableApi provideAccountAdapter(AccountService accountService) {
        return new AccountDisabler(accountService);
    }

    /**
     * Retrofit generates the implementation from AccountService's annotations, using this
     * Retrofit's base URL and converters.
     */
    AccountService createAccountService(Retrofit retrofit) {
        return retrofit.create(AccountService.class);
    }

    /**
     * The fully qualified name is needed because the simple name SettingRepository already refers
     * to the imported setting.SettingRepository, which is the type of the third parameter.
     */
    DetailRepository provideAccountRepository(Cache cache, Gson gson, SettingRepository settingRepository, JalraTroService jalraTroService) {
        return new app.productcategory.SettingRepository(cache, gson, settingRepository, jalraTroService);
    }

    ConfigService createConfigService(Retrofit retrofit) {
        return retrofit.create(ConfigService.class);
    }

    PrinterCallback provideConfigStorage(Application application) {
        return new FreeTrialReplyHandler(application.getApplicationContext());
    }

    /**
     * This method and provideConfigSync both take the ConfigService from createConfigService, so
     * one service instance can back both the reader and the store.
     */
    PrinterSource provideConfigReader(ConfigService configService) {
        return new FreeTrialConfigSource(configService);
    }

    PrinterConfigSource provideConfigSync(ConfigService configService, Application application) {
        return new HamsterConfigStore(configService, application.getApplicationContext());
    }

    /**
     * The HostClientPresenter is exposed as the JalraTroService that provideAccountRepository
     * consumes; its HostInfoRepository comes from provideShopHostInfoRepository.
     */
    JalraTroService provideShopHostInfo(HostInfoRepository hostInfoRepository, Cache cache, Gson gson) {
        return new HostClientPresenter(hostInfoRepository, cache, gson, null, null, null);
    }

    /**
     * This method and provideLoginHelper both wrap the LoginService from createLoginService, into
     * a LoginPrepareApi and a LoginApi respectively.
     */
    LoginPrepareRequest provideLoginSettings(LoginService loginService) {
        return new LoginPrepareApi(loginService);
    }

    LoginRequest provideLoginHelper(LoginService loginService) {
        return new LoginApi(loginService);
    }

    LoginService createLoginService(Retrofit retrofit) {
        return retrofit.create(LoginService.class);
    }

    public LoginTokenDataStore provideLoginRepository(Cache cache, Gson gson, SchedulerProvider schedulerProvider) {
        return new LoginTokenCache(cache, gson, schedulerProvider);
    }

    /**
     * Builds the setting.SettingRepository over the service from createSettingService;
     * provideAccountRepository takes this type as its third argument.
     */
    SettingRepository provideSettingRepository(SettingService service) {
        return new SettingRepository(service);
    }

    SettingService createSettingService(Retrofit retrofit) {
        return retrofit.create(SettingService.class);
    }

    HostInfoRepository provideShopHostInfoRepository(ShopHostInfoService service) {
        return new HostInfoRepository(service);
    }

    ShopHostInfoService createShopHostInfoService(Retrofit retrofit) {
        return retrofit.create(ShopHostInfoService.class);
    }

    /**
     * Returned as CartApi even though it wraps the sign-up service; callers asking this module for
     * a CartApi get a SignUpRemote.
     */
    public CartApi provideSignUpAdapter(SignUpService signUpService) {
        return new SignUpRemote(signUpService);
    }

    SignUpService createSignUpService(Retrofit retrofit) {
        return retrofit.create(SignUpService.class);
    }

    public LoginLocalStore provideSignUpRepository(Cache cache, Gson gson) {
        return new LoginCredentialCache(cache, gson);
    }

    /**
     * Combines local storage through Cache and Gson with the remote VersionCheckRepository
     * produced by provideVersionCheckAdapter.
     */
    VersionCheckDataStore provideVersionCheckRepository(Cache cache, Gson gson, VersionCheckRepository versionCheckApi) {
        return new VersionCheckCache(cache, gson, versionCheckApi);
    }

    VersionCheckRepository provideVersionCheckAdapter(VersionCheckService versionCheckService) {
        return new VersionCheckApi(versionCheckService);
    }

    /**
     * Start of the version check chain: this service feeds provideVersionCheckAdapter, whose
     * result feeds provideVersionCheckRepository.
     */
    VersionCheckService createVersionCheckService(Retrofit retrofit) {
        return retrofit.create(VersionCheckService.class);
    }
}
