/*
 * Wires the data layer: Retrofit becomes service interfaces, and those services, a Cache and a
 * Gson are wrapped in repositories. Results feed one another, for example Retrofit to
 * ShopHostInfoService to HostInfoRepository to the JalraTroService that provideRemoteRepository
 * takes. The module holds no fields, so each result depends only on its arguments.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;

import app.daldedor.ChainShopRepository;

import app.daldedor.DaldeDorBranchApi;

import daldedor.repo.DaldeDorDataStore;

import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import com.ixtefen.android.ocha.framework.service.evvarix.EvvaRixService;

import com.ixtefen.android.ocha.framework.service.premium.PremiumService;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import com.google.gson.Gson;

import app.data.service.JalraTroService;

import app.executor.SchedulerProvider;

import app.cart.hostdata.HostInfoRepository;

import app.cart.hostdata.HostClientPresenter;

import login.api.LoginRequest;

import login.api.LoginTokenDataStore;

import app.login.data.LoginApi;

import app.login.data.LoginTokenCache;

import app.evvarix.EvvaRixRemoteDataSourceImpl;

import app.evvarix.EvvaRixRepositoryImpl;

import app.premium2.PremiumApi;

import app.premium2.SubscriptionRepository;

import app.report2.ReportApi;

import app.report2.ReportSummaryApi;


import retrofit2.Retrofit;

import setting.SettingRepository;

import app.storage2.DetailRepository;

import app.sync4.SyncSource;

public class DataModule {

  /**
   * The two settings parameters differ in type: the first is a SettingRepository, the second a
   * JalraTroService.
   */
  DetailRepository provideRemoteRepository(Cache cache,
      Gson gson,
      SettingRepository settingRepository,
      JalraTroService settingRepository2) {
    // Fully qualified because this SettingRepository, from app.productcategory, differs from the
    // imported setting.SettingRepository passed in as its third argument.
    return new app.productcategory.SettingRepository(cache, gson,
        settingRepository, settingRepository2);
  }

  /**
   * Its HostInfoRepository has the type that provideShopHostInfoRepository returns, and its result
   * has the JalraTroService type that provideRemoteRepository takes.
   */
  JalraTroService provideSettingsRepository(HostInfoRepository hostInfoRepository,
      Cache cache,
      Gson gson) {
    // The last three constructor arguments are always null here, so HostClientPresenter must tolerate
    // them being absent.
    return new HostClientPresenter(hostInfoRepository, cache, gson, null, null, null);
  }

  /**
   * The only public method here; the SchedulerProvider goes to LoginTokenCache along with the
   * cache and the Gson.
   */
  public LoginTokenDataStore provideLoginStore(Cache cache, Gson gson,
      SchedulerProvider schedulerProvider) {
    return new LoginTokenCache(cache, gson, schedulerProvider);
  }

  /**
   * Method names do not match results: this returns a ReportApi backed by
   * EvvaRixRepositoryImpl, which wraps the ReportSummaryApi.
   */
  ReportApi provideEvvaRixUseCase(ReportSummaryApi reportSummaryApi) {
    return new EvvaRixRepositoryImpl(reportSummaryApi);
  }

  /**
   * Returns the ReportSummaryApi that provideEvvaRixUseCase consumes, built over the
   * EvvaRixService.
   */
  ReportSummaryApi provideEvvaRixRepository(EvvaRixService service) {
    return new EvvaRixRemoteDataSourceImpl(service);
  }

  HostInfoRepository provideShopHostInfoRepository(ShopHostInfoService service) {
    return new HostInfoRepository(service);
  }

  EvvaRixService provideEvvaRixService(Retrofit retrofit) {
    // Retrofit builds the implementation from the annotations on EvvaRixService, which must be an
    // interface or create throws IllegalArgumentException.
    return retrofit.create(EvvaRixService.class);
  }

  /**
   * Returns a DaldeDorDataStore, combining the cache and Gson with the branch API.
   */
  DaldeDorDataStore provideShopSyncService(Cache cache,
      Gson gson,
      DaldeDorBranchApi daldeDorBranchApi) {
    return new ChainShopRepository(cache, gson,
        daldeDorBranchApi);
  }

  SyncSource providePremiumRepository(Cache splitRequestController, Gson gson,
      PremiumApi premiumApi) {
    // The Cache parameter, named splitRequestController, is passed first to
    // SubscriptionRepository; the result is exposed as a SyncSource.
    return new SubscriptionRepository(splitRequestController, gson, premiumApi);
  }

  PremiumService providePremiumService(Retrofit retrofit) {
    // Like the other service methods, this only delegates to Retrofit.create, so the base URL and
    // converters come from the Retrofit passed in.
    return retrofit.create(PremiumService.class);
  }

  LoginService provideLoginService(Retrofit retrofit) {
    return retrofit.create(LoginService.class);
  }

  LoginRequest provideLoginRepository(LoginService loginService) {
    // LoginApi wraps the LoginService type that provideLoginService returns and is exposed as a
    // LoginRequest.
    return new LoginApi(loginService);
  }

  ShopHostInfoService provideShopHostInfoService(Retrofit retrofit) {
    return retrofit.create(ShopHostInfoService.class);
  }

  SettingRepository provideSettingStore(SettingService settingService) {
    // This is the setting.SettingRepository that provideRemoteRepository receives, not the
    // app.productcategory class that method builds.
    return new SettingRepository(settingService);
  }

  DaldeDorService provideDaldeDorService(Retrofit retrofit) {
    return retrofit.create(DaldeDorService.class);
  }

  SettingService provideSettingService(Retrofit retrofit) {
    return retrofit.create(SettingService.class);
  }
}
