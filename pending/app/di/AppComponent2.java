package app.di;

import android.app.Application;

import app.zendevo.task.ZendeVoTouchEventUpdateTask;
import app.zendevo.task.MonitorZendeVoOchaAdUpdateTask;
import app.zendevo.task.MonitorZendeVoSettingUpdateEventTask;
import app.zendevo.task.MonitorUserAdDataUpdateTask;
import app.executor.ConfigData;
import app.gcache.Cache;
import printer.api.PrinterCallback;
import printer.api.PrinterConfigSource;
import printer.api.PrinterSource;
import app.sync.SyncConfigTask;
import e1.AccountDisableApi;
import e1.DisableAccountPrepareTask;
import e1.DisableAccountPrepareTaskFactory;
import e1.DisableAccountTask;
import e1.DisableAccountTaskFactory;
import setting.SettingRepository;
import app.injection.BaseZendeVoPresenter;
import app.injection.BaseZendeVoPresenter_MembersInjector;
import app.cart.api.CartApi;
import lj.Provider;
import app.storage2.DetailRepository;
import app.zenrorix.usecase.LoadDetailTask;
import app.cart.hostdata.HostInfoRepository;
import app.standby.ZendeVoView;
import app.standby.ZendeVoView_MembersInjector;
import app.cart.api.SignUpHelper;
import login.SignUpLoginTask;
import login.SignUpLoginTaskFactory;
import login.SignUpTask;
import login.SignUpTaskFactory;
import app.monitor2.MonitorViewTypeUpdateTask;
import app.login.LoadConfigTask;
import app.login.LoginCache;
import app.login.LoginSessionTask;
import app.login.LoginStatusTask;
import app.login.LoginTask;
import app.login.LoginWithCredentialsTask;
import app.login.OfflineLoginTask;
import app.login.SplashInitTask;
import app.login.VersionCheckTask;
import y3.InterceptorService;
import y3.LoginRepository;
import y3.LoginStore;
import y3.LoginTokenDataStore;
import y3.VersionCheckRepository;
import app.injection2.LoginPresenter;
import app.injection2.LoginPresenter_MembersInjector;
import app.injection2.OtpLoginPresenter;
import app.injection2.OtpLoginPresenter_MembersInjector;

import com.ixtefen.android.ocha.framework.di.modules.AccountServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ApiRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.CartRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigPreferenceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigStoreFactory;
import com.ixtefen.android.ocha.framework.di.modules.InterceptorServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginCacheFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.LoginStoreFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServiceAccountWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule;
import com.ixtefen.android.ocha.framework.di.modules.SessionFactory;
import com.ixtefen.android.ocha.framework.di.modules.SettingHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.SettingServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.SignUpHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.SignUpServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.StorageFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckServiceFactory;
import com.ixtefen.android.ocha.framework.service.account.AccountService;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.framework.service.signup.SignUpService;
import com.ixtefen.android.ocha.presentation.view.activity.SplashPresenter;
import com.ixtefen.android.ocha.presentation.view.activity.SplashPresenter_MembersInjector;
import com.ixtefen.android.ocha.presentation.view.setting.DisableAccountPresenter;
import com.ixtefen.android.ocha.presentation.view.setting.DisableAccountPresenter_MembersInjector;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AppComponent2 {
  public static Builder builder() {
    return new Builder();
  }

  private static final class AppComponentImpl implements PresentationInjector {
    private AppComponentImpl(ServiceModule serviceModule, AppComponent appDependencies) {

      // The parent is stored before initialize runs. The task methods read it through this field,
      // while the pass-through providers keep their own reference.
      this.appComponent = appDependencies;
      initialize(serviceModule, appDependencies);

    }

    private Provider<PrinterConfigSource> printerConfigSourceProvider;
    private Provider<AccountService> accountServiceProvider;
    private Provider<AccountDisableApi> accountDisableApiProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<LoginService> loginServiceProvider;
    private Provider<LoginRepository> loginRepositoryProvider;
    private Provider<SignUpService> signUpServiceProvider;
    private Provider<SignUpHelper> signUpHelperProvider;
    private Provider<LoginStore> loginStoreProvider;
    private Provider<Cache> cacheProvider;
    private Provider<Gson> gsonProvider;
    private Provider<ConfigData> configDataProvider;
    private Provider<LoginTokenDataStore> loginTokenDataStoreProvider;
    private Provider<LoginCache> loginCacheProvider;
    private Provider<SettingService> settingServiceProvider;
    private Provider<SettingRepository> settingRepositoryProvider;
    private Provider<ShopHostInfoService> shopHostInfoServiceProvider;
    private Provider<HostInfoRepository> hostInfoRepositoryProvider;
    private Provider<CartApi> cartApiProvider;
    private Provider<DetailRepository> detailRepositoryProvider;
    private Provider<VersionCheckService> versionCheckServiceProvider;
    private Provider<VersionCheckRepository> versionCheckRepositoryProvider;
    private Provider<InterceptorService> interceptorServiceProvider;
    private Provider<ConfigService> configServiceProvider;
    private Provider<PrinterSource> printerSourceProvider;
    private Provider<Application> applicationProvider;
    private Provider<PrinterCallback> printerCallbackProvider;
    private final AppComponentImpl appComponentImpl = this;
    private final AppComponent appComponent;

    // Bindings are created in dependency order; each field must be set before it is passed on.
    private void initialize(final ServiceModule serviceModule, final AppComponent appDependencies) {
      // Every service below reads Retrofit through this provider, so it must be assigned first. It
      // does not cache: each get() asks the parent component again.
      this.retrofitProvider = new RetrofitProvider(appDependencies);
      // DoubleCheck makes the binding lazy and memoized. The factory runs once, on first get(),
      // and later calls from any thread get that same instance for the life of this component.
      this.loginServiceProvider = DoubleCheck.provider(LoginServiceFactory.create(serviceModule, retrofitProvider));
      this.loginRepositoryProvider = DoubleCheck.provider(LoginRepositoryFactory.create(serviceModule, loginServiceProvider));
      this.signUpServiceProvider = DoubleCheck.provider(SignUpServiceProvider.create(serviceModule, retrofitProvider));
      this.signUpHelperProvider = DoubleCheck.provider(SignUpHelperProvider.create(serviceModule, signUpServiceProvider));
      this.loginStoreProvider = DoubleCheck.provider(LoginStoreFactory.create(serviceModule, loginServiceProvider));
      // Cache, Gson and ConfigData are plain pass-throughs to the parent, set up before the
      // session, login cache, cart and detail bindings that take them.
      this.cacheProvider = new CacheProvider(appDependencies);
      this.gsonProvider = new GsonProvider(appDependencies);
      this.configDataProvider = new ConfigDataProvider(appDependencies);
      // The token store is shared. Every login, sign-up, status and offline task built below gets
      // this one instance, so state written by one task is seen by the others.
      this.loginTokenDataStoreProvider = DoubleCheck.provider(SessionFactory.create(serviceModule, cacheProvider, gsonProvider, configDataProvider));
      this.loginCacheProvider = DoubleCheck.provider(LoginCacheFactory.create(serviceModule, cacheProvider, gsonProvider));
      this.settingServiceProvider = DoubleCheck.provider(SettingServiceProvider.create(serviceModule, retrofitProvider));
      this.settingRepositoryProvider = DoubleCheck.provider(SettingHelperProvider.create(serviceModule, settingServiceProvider));
      this.shopHostInfoServiceProvider = DoubleCheck.provider(ShopHostInfoServiceProvider.create(serviceModule, retrofitProvider));
      this.hostInfoRepositoryProvider = DoubleCheck.provider(ShopHostInfoHelperProvider.create(serviceModule, shopHostInfoServiceProvider));
      // The cart binding depends on the host info repository, which is why the shop host bindings
      // are set just above it.
      this.cartApiProvider = DoubleCheck.provider(CartRepositoryFactory.create(serviceModule, hostInfoRepositoryProvider, cacheProvider, gsonProvider));
      // The detail repository needs both the settings repository and the cart API. Those must be
      // assigned earlier, or the factory would capture a null provider.
      this.detailRepositoryProvider = DoubleCheck.provider(ApiRepositoryFactory.create(serviceModule, cacheProvider, gsonProvider, settingRepositoryProvider, cartApiProvider));
      this.versionCheckServiceProvider = DoubleCheck.provider(VersionCheckServiceFactory.create(serviceModule, retrofitProvider));
      this.versionCheckRepositoryProvider = DoubleCheck.provider(VersionCheckRepositoryFactory.create(serviceModule, versionCheckServiceProvider));
      // The interceptor service wraps the version check repository. It is only reached through
      // versionCheckTask during splash init.
      this.interceptorServiceProvider = DoubleCheck.provider(InterceptorServiceFactory.create(serviceModule, cacheProvider, gsonProvider, versionCheckRepositoryProvider));
      this.configServiceProvider = DoubleCheck.provider(ConfigServiceFactory.create(serviceModule, retrofitProvider));
      // Both printer bindings use the config service, so it is created before them.
      // printerConfigSourceProvider also needs applicationProvider, which comes next.
      this.printerSourceProvider = DoubleCheck.provider(ConfigPreferenceFactory.create(serviceModule, configServiceProvider));
      // This must precede the StorageFactory and ConfigStoreFactory bindings, which capture it at
      // creation.
      this.applicationProvider = new ApplicationProvider(appDependencies);
      this.printerCallbackProvider = DoubleCheck.provider(StorageFactory.create(serviceModule, applicationProvider));
      this.printerConfigSourceProvider = DoubleCheck.provider(ConfigStoreFactory.create(serviceModule, configServiceProvider, applicationProvider));
      this.accountServiceProvider = DoubleCheck.provider(AccountServiceFactory.create(serviceModule, retrofitProvider));
      // One account disable API instance backs both the disable task and the prepare task.
      this.accountDisableApiProvider = DoubleCheck.provider(ServiceAccountWrapperFactory.create(serviceModule, accountServiceProvider));
    }

    /**
     * The public inject methods delegate to private helpers that set every member on the given
     * instance. Calling one twice replaces the tasks with new ones.
     */
    @Override
    public void injectOtpLoginPresenter(OtpLoginPresenter otpLoginPresenter) {
      injectOtpLoginPresenter2(otpLoginPresenter);
    }

    @Override
    public void injectDisableAccountPresenter(DisableAccountPresenter disableAccountPresenter) {
      injectDisableAccountPresenter2(disableAccountPresenter);
    }

    @Override
    public void injectBaseZendeVoPresenter(BaseZendeVoPresenter baseZendeVoPresenter) {
      injectBaseZendeVoPresenter2(baseZendeVoPresenter);
    }

    @Override
    public void injectLoginPresenter(LoginPresenter loginPresenter) {
      injectLoginPresenter2(loginPresenter);
    }

    @Override
    public void injectZendeVoView(ZendeVoView zendeVoView) {
      injectZendeVoView2(zendeVoView);
    }

    @Override
    public void injectSplashPresenter(SplashPresenter splashActivityPresenter) {
      injectSplashPresenter2(splashActivityPresenter);
    }

    /**
     * The presenter and ZendeVoView each get their own MonitorViewTypeUpdateTask. The two
     * instances share no task object, only the parent's event bus and executor.
     */
    private BaseZendeVoPresenter injectBaseZendeVoPresenter2(
        BaseZendeVoPresenter instance) {
      BaseZendeVoPresenter_MembersInjector.injectMonitorViewTypeUpdateTask(instance, monitorViewTypeUpdateTask());
      BaseZendeVoPresenter_MembersInjector.injectZendeVoTouchEventUpdateTask(instance, zendeVoTouchEventUpdateTask());
      return instance;
    }

    private DisableAccountPresenter injectDisableAccountPresenter2(
        DisableAccountPresenter instance) {
      DisableAccountPresenter_MembersInjector.injectDisableAccountTask(instance, disableAccountTask());
      DisableAccountPresenter_MembersInjector.injectDisableAccountPrepareTask(instance, disableAccountPrepareTask());
      return instance;
    }

    /**
     * Each task here is built new on every injection. The repositories and stores inside them are
     * the memoized instances above.
     */
    private LoginPresenter injectLoginPresenter2(LoginPresenter instance) {
      LoginPresenter_MembersInjector.injectLoginTask(instance, loginTask());
      LoginPresenter_MembersInjector.injectSignUpTask(instance, signUpTask());
      LoginPresenter_MembersInjector.injectLoginWithCredentialsTask(instance, loginWithCredentialsTask());
      LoginPresenter_MembersInjector.injectSignUpLoginTask(instance, signUpLoginTask());
      LoginPresenter_MembersInjector.injectLoginSessionTask(instance, loginSessionTask());
      LoginPresenter_MembersInjector.injectOfflineLoginTask(instance, offlineLoginTask());
      return instance;
    }

    private OtpLoginPresenter injectOtpLoginPresenter2(OtpLoginPresenter instance) {
      OtpLoginPresenter_MembersInjector.injectLoginTask(instance, loginTask());
      OtpLoginPresenter_MembersInjector.injectLoginSessionTask(instance, loginSessionTask());
      OtpLoginPresenter_MembersInjector.injectSignUpTask(instance, signUpTask());
      OtpLoginPresenter_MembersInjector.injectSignUpLoginTask(instance, signUpLoginTask());
      return instance;
    }

    /**
     * Splash init builds its own status, version check and detail tasks at the time of injection.
     */
    private SplashPresenter injectSplashPresenter2(SplashPresenter instance) {
      SplashPresenter_MembersInjector.injectSplashInitTask(instance, splashInitTask());
      SplashPresenter_MembersInjector.injectLoadConfigTask(instance, loadConfigTask());
      SplashPresenter_MembersInjector.injectSyncConfigTask(instance, syncConfigTask());
      return instance;
    }

    private ZendeVoView injectZendeVoView2(ZendeVoView instance) {
      ZendeVoView_MembersInjector.injectMonitorZendeVoOchaAdUpdateTask(instance, monitorZendeVoOchaAdUpdateTask());
      ZendeVoView_MembersInjector.injectMonitorUserAdDataUpdateTask(instance, monitorUserAdDataUpdateTask());
      ZendeVoView_MembersInjector.injectMonitorViewTypeUpdateTask(instance, monitorViewTypeUpdateTask());
      ZendeVoView_MembersInjector.injectMonitorZendeVoSettingUpdateEventTask(instance, monitorZendeVoSettingUpdateEventTask());
      return instance;
    }

    /**
     * checkNotNullFromComponent throws NullPointerException if the parent returns null for the
     * executor or config data. The failure shows up here at task creation, not later at execution.
     */
    private LoadConfigTask loadConfigTask() {
      return new LoadConfigTask(printerSourceProvider.get(), printerCallbackProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private SyncConfigTask syncConfigTask() {
      return new SyncConfigTask(printerConfigSourceProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private SignUpTask signUpTask() {
      return SignUpTaskFactory.newInstance(signUpHelperProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private SignUpLoginTask signUpLoginTask() {
      return SignUpLoginTaskFactory.newInstance(signUpHelperProvider.get(), loginRepositoryProvider.get(),
          loginStoreProvider.get(), loginTokenDataStoreProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    /**
     * The three sub-tasks are created fresh for every SplashInitTask and are not shared with the
     * login presenters.
     */
    private SplashInitTask splashInitTask() {
      return new SplashInitTask(loginStatusTask(), versionCheckTask(), loadDetailTask(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private VersionCheckTask versionCheckTask() {
      return new VersionCheckTask(Preconditions.checkNotNullFromComponent(appComponent.executor()),
          interceptorServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private LoginStatusTask loginStatusTask() {
      return new LoginStatusTask(loginTokenDataStoreProvider.get(), loginRepositoryProvider.get(),
          loginStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.eventBus()),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private DisableAccountTask disableAccountTask() {
      return DisableAccountTaskFactory.newInstance(accountDisableApiProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private DisableAccountPrepareTask disableAccountPrepareTask() {
      return DisableAccountPrepareTaskFactory.newInstance(accountDisableApiProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private ZendeVoTouchEventUpdateTask zendeVoTouchEventUpdateTask() {
      return new ZendeVoTouchEventUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.eventBus()),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    /**
     * Each call returns a new LoadDetailTask. The login session, offline and credential tasks each
     * hold a separate one, all backed by the same detail repository.
     */
    private LoadDetailTask loadDetailTask() {
      return new LoadDetailTask(detailRepositoryProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private MonitorZendeVoSettingUpdateEventTask monitorZendeVoSettingUpdateEventTask() {
      return new MonitorZendeVoSettingUpdateEventTask(Preconditions.checkNotNullFromComponent(appComponent.eventBus()),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private MonitorViewTypeUpdateTask monitorViewTypeUpdateTask() {
      return new MonitorViewTypeUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.eventBus()),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private MonitorZendeVoOchaAdUpdateTask monitorZendeVoOchaAdUpdateTask() {
      return new MonitorZendeVoOchaAdUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.eventBus()),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private MonitorUserAdDataUpdateTask monitorUserAdDataUpdateTask() {
      return new MonitorUserAdDataUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.eventBus()),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private LoginTask loginTask() {
      return new LoginTask(loginRepositoryProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    /**
     * This task takes its own LoadDetailTask from the call above, not one shared with the other
     * login tasks.
     */
    private LoginSessionTask loginSessionTask() {
      return new LoginSessionTask(loginStoreProvider.get(), loginTokenDataStoreProvider.get(), loadDetailTask(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private OfflineLoginTask offlineLoginTask() {
      // Offline login reads the cached login data and the shared token store. It never touches the
      // login service or Retrofit.
      return new OfflineLoginTask(loginCacheProvider.get(), loadDetailTask(), loginTokenDataStoreProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.eventBus()),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    private LoginWithCredentialsTask loginWithCredentialsTask() {
      // This task needs the most bindings: repository, store, event bus, token store, login cache
      // and a new detail task. Adding a dependency means adding it in initialize first.
      return new LoginWithCredentialsTask(loginRepositoryProvider.get(), loginStoreProvider.get(),
          Preconditions.checkNotNullFromComponent(appComponent.eventBus()), loginTokenDataStoreProvider.get(),
          loginCacheProvider.get(), loadDetailTask(),
          Preconditions.checkNotNullFromComponent(appComponent.executor()),
          Preconditions.checkNotNullFromComponent(appComponent.configData()));
    }

    // Each of the following exposes one binding of the parent AppComponent as a provider.
    private static final class ApplicationProvider implements Provider<Application> {
      private final AppComponent appComponent;

      ApplicationProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Application get() {
        // Only the printer storage and config store bindings reach this. They are memoized, so
        // this runs at most once for each of them.
        return Preconditions.checkNotNullFromComponent(appComponent.application());
      }
    }

    private static final class ConfigDataProvider implements Provider<ConfigData> {
      private final AppComponent appComponent;

      ConfigDataProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public ConfigData get() {
        return Preconditions.checkNotNullFromComponent(appComponent.configData());
      }
    }

    private static final class GsonProvider implements Provider<Gson> {
      private final AppComponent appComponent;

      GsonProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Gson get() {
        return Preconditions.checkNotNullFromComponent(appComponent.gson());
      }
    }

    private static final class CacheProvider implements Provider<Cache> {
      private final AppComponent appComponent;

      CacheProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Cache get() {
        return Preconditions.checkNotNullFromComponent(appComponent.cache());
      }
    }

    private static final class RetrofitProvider implements Provider<Retrofit> {
      private final AppComponent appComponent;

      RetrofitProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Retrofit get() {
        return Preconditions.checkNotNullFromComponent(appComponent.retrofit());
      }
    }
  }

  /**
   * The builder is used once for each component. Neither setter is required to be called in any
   * order, but build() checks that the parent was set.
   */
  public static final class Builder {
    private ServiceModule modules;

    private AppComponent appDependencies;

    private Builder() {
    }

    public Builder setModules(ServiceModule modules) {
      // Passing null throws NullPointerException right away instead of falling back to the default
      // module at build time.
      this.modules = Preconditions.checkNotNull(modules);
      return this;
    }

    public Builder setAppDependencies(AppComponent appDependencies) {
      this.appDependencies = Preconditions.checkNotNull(appDependencies);
      return this;
    }

    public PresentationInjector build() {
      // With no module set, a default ServiceModule is used, so callers only need to supply one to
      // override its bindings.
      if (modules == null) {
        this.modules = new ServiceModule();
      }
      // Throws IllegalStateException naming AppComponent if setAppDependencies was never called.
      // There is no default parent.
      Preconditions.checkBuilderRequirement(appDependencies, AppComponent.class);
      // Each build() creates a separate component with its own memoized bindings. Two built
      // components do not share repositories or stores.
      return new AppComponentImpl(modules, appDependencies);
    }
  }
}
