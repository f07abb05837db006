/*
 * Builds the dependency graph that fills the fields of six presenter types, using Dagger's runtime
 * helpers directly. A Builder takes a required AppComponent and an optional ServiceModule, and
 * build() passes both to PresentationInjectorImpl. Its initialize() wires lazily memoized
 * providers for network services, repositories and stores, in dependency order. Each public inject
 * call then creates fresh task and use-case objects through private factory methods and hands them
 * to the presenter through static setter helpers. Values the parent component owns (Retrofit,
 * Application, Cache, Gson, schedulers, event bus, background executor) are read from AppComponent
 * on demand and null-checked at every read.
 */
package app.di;

import android.app.Application;
import app.cart.api.CartApi;
import app.cart.hostdata.HostInfoRepository;
import app.data.service.JalraTroService;
import app.executor.SchedulerProvider;
import app.gcache.Cache;
import app.injection.BaseZendeVoPresenter;
import app.injection.FieldInjector;
import app.injection2.DependencyInjector;
import app.injection2.LoginPresenter;
import app.injection2.LoginPresenterInjector;
import app.injection2.OtpLoginPresenter;
import app.login.FreeTrialConfigUseCase;
import app.login.LoginLocalStore;
import app.login.LoginRetryTask;
import app.login.LoginSessionTask;
import app.login.LoginStatusTask;
import app.login.LoginTask;
import app.login.LoginWithCredentialsTask;
import app.login.OfflineLoginUseCase;
import app.login.TokenRefreshTask;
import app.login.repository.VersionCheckDataStore;
import app.monitor2.MonitorViewTypeUpdateTask;
import app.standby.StandByPresenter;
import app.standby.ZendeVoFields;
import app.storage2.DetailRepository;
import app.sync.HamsterConfigUseCase;
import app.zendevo.task.MonitorUserAdDataUpdateTask;
import app.zendevo.task.MonitorZendeVoOchaAdUpdateTask;
import app.zendevo.task.MonitorZendeVoSettingUpdateEventTask;
import app.zendevo.task.ZendeVoTouchEventUpdateTask;
import app.zenrorix.usecase.ConfigLoader;
import com.google.gson.Gson;
import com.ixtefen.android.ocha.framework.di.modules.AccountServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ApiRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.CartRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigPreferenceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigStoreFactory;
import com.ixtefen.android.ocha.framework.di.modules.GsonServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.InterceptorServiceFactory;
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
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckServiceFactory3;
import com.ixtefen.android.ocha.framework.service.account.AccountService;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.framework.service.signup.SignUpService;
import com.ixtefen.android.ocha.presentation.view.activity.SplashPresenter;
import com.ixtefen.android.ocha.presentation.view.activity.SplashPresenterFieldInjector;
import com.ixtefen.android.ocha.presentation.view.setting.DisableAccountPresenter;
import com.ixtefen.android.ocha.presentation.view.setting.SettingListenerBinder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import login.LoginTokenLoader;
import login.LoginTokenLoaderFactory;
import login.ProductDetailLoader;
import login.ProductDetailLoaderFactory;
import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import login.api.VersionCheckRepository;
import printer.api.PrinterCallback;
import printer.api.PrinterConfigSource;
import printer.api.PrinterSource;
import retrofit2.Retrofit;
import service.AccountDisableApi;
import service.DisableAccountPrepareTask;
import service.DisableAccountTask;
import service.ServiceDetailUseCaseFactory;
import service.ServiceFetchUseCaseFactory;
import setting.SettingRepository;

/**
 * Hand-assembled graph behind {@link PresentationInjector} for the screens shown before a shop
 * session exists (splash, sign-in, OTP, account disabling), on top of {@link AppComponent}.
 */
public final class AppComponent2 {

  /**
   * Each call returns a new Builder, so graphs from different builders keep separate memoized
   * services and never see each other's instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required: build() refuses to proceed while this is still null, because every adapter and
     * task method below reads from it.
     */
    private AppComponent appComponent;

    /**
     * Optional: stays null until set, and build() substitutes a default instance in that case.
     */
    private ServiceModule serviceModule;

    private Builder() {}

    /**
     * Rejects null at once through Preconditions.checkNotNull, so a bad argument fails here rather
     * than inside build(); a second call keeps only the last value.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Same null rule as appComponent; passing a module replaces the default that build() would
     * otherwise create.
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    /**
     * The Builder is not reset by this call, so building twice yields two independent graphs that
     * hold the same ServiceModule instance but separate memoized providers.
     */
    public PresentationInjector build() {
      // This runs before the default module is filled in, so a missing AppComponent fails with
      // IllegalStateException whether or not a module was given.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      return new PresentationInjectorImpl(appComponent, serviceModule);
    }
  }

  /**
   * Objects from the DoubleCheck providers live as long as this instance, while tasks and use
   * cases are rebuilt on every injection and are never cached here.
   */
  private static final class PresentationInjectorImpl implements PresentationInjector {
    private final AppComponent appComponent;

    /**
     * The first five provider fields are plain adapters over AppComponent: their get() calls back
     * into the parent each time and holds no value.
     */
    private Provider<Retrofit> retrofitProvider;

    private Provider<Application> applicationProvider;

    private Provider<Cache> cacheProvider;

    private Provider<Gson> gsonProvider;

    private Provider<SchedulerProvider> schedulerProviderProvider;

    /**
     * From here on, each field holds a DoubleCheck wrapper: the first get() asks the factory for a
     * value, and every later get() returns that same object, with Dagger's double-checked locking
     * covering concurrent first calls.
     */
    private Provider<ConfigService> configServiceProvider;

    private Provider<PrinterConfigSource> printerConfigSourceProvider;

    private Provider<PrinterSource> printerSourceProvider;

    private Provider<PrinterCallback> printerCallbackProvider;

    private Provider<LoginService> loginServiceProvider;

    private Provider<LoginPrepareRequest> loginPrepareRequestProvider;

    private Provider<LoginRequest> loginRequestProvider;

    private Provider<LoginTokenDataStore> loginTokenDataStoreProvider;

    private Provider<SignUpService> signUpServiceProvider;

    private Provider<CartApi> cartApiProvider;

    private Provider<LoginLocalStore> loginLocalStoreProvider;

    private Provider<AccountService> accountServiceProvider;

    private Provider<AccountDisableApi> accountDisableApiProvider;

    private Provider<VersionCheckService> versionCheckServiceProvider;

    private Provider<VersionCheckRepository> versionCheckRepositoryProvider;

    private Provider<VersionCheckDataStore> versionCheckDataStoreProvider;

    private Provider<SettingService> settingServiceProvider;

    private Provider<SettingRepository> settingRepositoryProvider;

    private Provider<ShopHostInfoService> shopHostInfoServiceProvider;

    private Provider<HostInfoRepository> hostInfoRepositoryProvider;

    private Provider<JalraTroService> jalraTroServiceProvider;

    private Provider<DetailRepository> detailRepositoryProvider;

    /**
     * Wiring happens eagerly here, but building is lazy: no factory produces anything until a
     * provider's get() is first called, usually from an inject method.
     */
    private PresentationInjectorImpl(AppComponent appComponent, ServiceModule serviceModuleParam) {
      this.appComponent = appComponent;
      initialize(serviceModuleParam);
    }

    /**
     * Each factory's create() receives the current field values of its dependencies, so every
     * provider must be assigned before the first line that passes it on. Moving a line above its
     * dependency would hand that factory null instead of a provider.
     */
    private void initialize(final ServiceModule serviceModuleParam) {
      this.retrofitProvider = new RetrofitProvider(appComponent);
      this.applicationProvider = new ApplicationProvider(appComponent);
      this.cacheProvider = new CacheProvider(appComponent);
      this.gsonProvider = new GsonProvider(appComponent);
      this.schedulerProviderProvider = new SchedulerProviderProvider(appComponent);
      // Retrofit-backed services start here; the Retrofit instance is fetched from AppComponent
      // when this provider first resolves, not during wiring.
      this.configServiceProvider = DoubleCheck.provider(ConfigServiceFactory.create(serviceModuleParam, retrofitProvider));
      this.printerConfigSourceProvider = DoubleCheck.provider(ConfigStoreFactory.create(serviceModuleParam, configServiceProvider, applicationProvider));
      this.printerSourceProvider = DoubleCheck.provider(ConfigPreferenceFactory.create(serviceModuleParam, configServiceProvider));
      this.printerCallbackProvider = DoubleCheck.provider(StorageFactory.create(serviceModuleParam, applicationProvider));
      this.loginServiceProvider = DoubleCheck.provider(LoginServiceFactory.create(serviceModuleParam, retrofitProvider));
      this.loginPrepareRequestProvider = DoubleCheck.provider(LoginRepositoryFactory.create(serviceModuleParam, loginServiceProvider));
      this.loginRequestProvider = DoubleCheck.provider(LoginStoreFactory.create(serviceModuleParam, loginServiceProvider));
      // The token store built here is shared by the login, OTP, offline, credential and
      // token-refresh tasks, so all of them see the same store within one graph.
      this.loginTokenDataStoreProvider = DoubleCheck.provider(SessionFactory.create(serviceModuleParam, cacheProvider, gsonProvider, schedulerProviderProvider));
      this.signUpServiceProvider = DoubleCheck.provider(SignUpServiceProvider.create(serviceModuleParam, retrofitProvider));
      this.cartApiProvider = DoubleCheck.provider(SignUpHelperProvider.create(serviceModuleParam, signUpServiceProvider));
      // The local login store depends only on cache and Gson; only the offline and credential
      // login paths receive it.
      this.loginLocalStoreProvider = DoubleCheck.provider(GsonServiceFactory.create(serviceModuleParam, cacheProvider, gsonProvider));
      this.accountServiceProvider = DoubleCheck.provider(AccountServiceFactory.create(serviceModuleParam, retrofitProvider));
      this.accountDisableApiProvider = DoubleCheck.provider(ServiceAccountWrapperFactory.create(serviceModuleParam, accountServiceProvider));
      this.versionCheckServiceProvider = DoubleCheck.provider(VersionCheckServiceFactory.create(serviceModuleParam, retrofitProvider));
      this.versionCheckRepositoryProvider = DoubleCheck.provider(VersionCheckServiceFactory3.create(serviceModuleParam, versionCheckServiceProvider));
      // This needs versionCheckRepositoryProvider from the line above and feeds LoginStatusTask
      // alone.
      this.versionCheckDataStoreProvider = DoubleCheck.provider(InterceptorServiceFactory.create(serviceModuleParam, cacheProvider, gsonProvider, versionCheckRepositoryProvider));
      this.settingServiceProvider = DoubleCheck.provider(SettingServiceProvider.create(serviceModuleParam, retrofitProvider));
      this.settingRepositoryProvider = DoubleCheck.provider(SettingHelperProvider.create(serviceModuleParam, settingServiceProvider));
      this.shopHostInfoServiceProvider = DoubleCheck.provider(ShopHostInfoServiceProvider.create(serviceModuleParam, retrofitProvider));
      this.hostInfoRepositoryProvider = DoubleCheck.provider(ShopHostInfoHelperProvider.create(serviceModuleParam, shopHostInfoServiceProvider));
      // This takes the host-info chain from the line above plus cache and Gson, so it must stay
      // after shopHostInfoServiceProvider and hostInfoRepositoryProvider.
      this.jalraTroServiceProvider = DoubleCheck.provider(CartRepositoryFactory.create(serviceModuleParam, hostInfoRepositoryProvider, cacheProvider, gsonProvider));
      // This is the deepest chain in the graph. The first configLoader() call, for example during
      // a splash injection, resolves detailRepositoryProvider and, through the factories, may pull
      // in jalraTroService, hostInfoRepository, shopHostInfoService, settingRepository,
      // settingService and Retrofit, each then memoized. A later LoginPresenter injection reuses
      // all of them.
      this.detailRepositoryProvider = DoubleCheck.provider(ApiRepositoryFactory.create(serviceModuleParam, cacheProvider, gsonProvider, settingRepositoryProvider, jalraTroServiceProvider));
    }

    /**
     * This is a composite: each call creates a new TokenRefreshTask, LoginStatusTask and
     * ConfigLoader besides the LoginRetryTask itself, so four objects per call, all built on
     * memoized services.
     */
    private LoginRetryTask loginRetryTask() {
      return new LoginRetryTask(tokenRefreshTask(), loginStatusTask(), configLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * Like every task factory here, it pairs its data source with backgroundExecutor() and
     * schedulerProvider(), read from AppComponent on each call; a null from either throws
     * NullPointerException before the task is constructed.
     */
    private HamsterConfigUseCase hamsterConfigUseCase() {
      return new HamsterConfigUseCase(printerConfigSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * It takes two separate memoized sources; the callback one is built from the Application
     * alone, with no Retrofit involved.
     */
    private FreeTrialConfigUseCase freeTrialConfigUseCase() {
      return new FreeTrialConfigUseCase(printerSourceProvider.get(), printerCallbackProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * Only the prepare-request object is needed here; that same memoized instance also goes to
     * loginTokenLoader, loginWithCredentialsTask and tokenRefreshTask.
     */
    private LoginSessionTask loginSessionTask() {
      return new LoginSessionTask(loginPrepareRequestProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * Each call builds its own ConfigLoader, but every loader wraps the one memoized
     * DetailRepository.
     */
    private LoginTask loginTask() {
      return new LoginTask(loginRequestProvider.get(), loginTokenDataStoreProvider.get(), configLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * This is built through a static create call rather than a constructor. It combines the
     * CartApi derived from the sign-up service with both login request objects and the shared
     * token store.
     */
    private LoginTokenLoader loginTokenLoader() {
      return LoginTokenLoaderFactory.create(cartApiProvider.get(), loginPrepareRequestProvider.get(), loginRequestProvider.get(), loginTokenDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * Apart from the credential task, this is the only task given the local login store; it also
     * takes the event bus from AppComponent.
     */
    private OfflineLoginUseCase offlineLoginUseCase() {
      return new OfflineLoginUseCase(loginLocalStoreProvider.get(), configLoader(), loginTokenDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * It has the widest argument list here, eight values, all memoized or read from AppComponent
     * except the fresh ConfigLoader.
     */
    private LoginWithCredentialsTask loginWithCredentialsTask() {
      return new LoginWithCredentialsTask(loginPrepareRequestProvider.get(), loginRequestProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), loginTokenDataStoreProvider.get(), loginLocalStoreProvider.get(), configLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * It uses the same memoized CartApi as loginTokenLoader, plus the usual executor and
     * schedulers.
     */
    private ProductDetailLoader productDetailLoader() {
      return ProductDetailLoaderFactory.create(cartApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * This and the next three monitor tasks take only the event bus, executor and schedulers, so
     * their constructors get no shared state beyond what AppComponent returns.
     */
    private ZendeVoTouchEventUpdateTask zendeVoTouchEventUpdateTask() {
      return new ZendeVoTouchEventUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * Two inject methods call this, and each call constructs a new instance, so
     * BaseZendeVoPresenter and StandByPresenter never receive the same object.
     */
    private MonitorViewTypeUpdateTask monitorViewTypeUpdateTask() {
      return new MonitorViewTypeUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorZendeVoOchaAdUpdateTask monitorZendeVoOchaAdUpdateTask() {
      return new MonitorZendeVoOchaAdUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorZendeVoSettingUpdateEventTask monitorZendeVoSettingUpdateEventTask() {
      return new MonitorZendeVoSettingUpdateEventTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorUserAdDataUpdateTask monitorUserAdDataUpdateTask() {
      return new MonitorUserAdDataUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * Both account-disabling tasks come from factories over the one memoized AccountDisableApi,
     * which is built on the AccountService from Retrofit.
     */
    private DisableAccountPrepareTask disableAccountPrepareTask() {
      return ServiceFetchUseCaseFactory.create(accountDisableApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * It reads the same memoized AccountDisableApi as the prepare task above, so the two tasks
     * given to one presenter talk to the same API object.
     */
    private DisableAccountTask disableAccountTask() {
      return ServiceDetailUseCaseFactory.create(accountDisableApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * It combines the token store with both request objects and the event bus; only loginRetryTask
     * reaches it.
     */
    private TokenRefreshTask tokenRefreshTask() {
      return new TokenRefreshTask(loginTokenDataStoreProvider.get(), loginPrepareRequestProvider.get(), loginRequestProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * The argument order differs from the other tasks: executor first, then the version-check
     * store, then schedulers.
     */
    private LoginStatusTask loginStatusTask() {
      return new LoginStatusTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), versionCheckDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * Not memoized: its four callers each get a new loader per call, all over one shared
     * DetailRepository.
     */
    private ConfigLoader configLoader() {
      return new ConfigLoader(detailRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    /**
     * The six public inject methods delegate to private helpers that return the instance; those
     * return values are discarded here.
     */
    @Override
    public void inject(SplashPresenter splashPresenter) {
      injectSplashPresenterMembers(splashPresenter);
    }

    @Override
    public void inject(LoginPresenter loginPresenter) {
      injectLoginPresenterMembers(loginPresenter);
    }

    @Override
    public void inject(OtpLoginPresenter otpLoginPresenter) {
      injectOtpLoginPresenterMembers(otpLoginPresenter);
    }

    @Override
    public void inject(BaseZendeVoPresenter baseZendeVoPresenter) {
      injectBaseZendeVoPresenterMembers(baseZendeVoPresenter);
    }

    @Override
    public void inject(StandByPresenter standByPresenter) {
      injectStandByPresenterMembers(standByPresenter);
    }

    @Override
    public void inject(DisableAccountPresenter disableAccountPresenter) {
      injectDisableAccountPresenterMembers(disableAccountPresenter);
    }

    /**
     * Three splash fields each get a freshly built object, so a second inject on the same
     * presenter builds new tasks again.
     */
    private SplashPresenter injectSplashPresenterMembers(SplashPresenter instance) {
      SplashPresenterFieldInjector.injectLoginInteractor(instance, loginRetryTask());
      SplashPresenterFieldInjector.injectOverlayInteractor(instance, hamsterConfigUseCase());
      SplashPresenterFieldInjector.injectPhoneInteractor(instance, freeTrialConfigUseCase());
      return instance;
    }

    /**
     * Six new tasks per injection; no task object is shared with an OtpLoginPresenter, although
     * the memoized services beneath them are.
     */
    private LoginPresenter injectLoginPresenterMembers(LoginPresenter instance) {
      LoginPresenterInjector.setOtpRequestUseCase(instance, loginSessionTask());
      LoginPresenterInjector.setLoginUseCase(instance, loginTask());
      LoginPresenterInjector.setOtpLoginUseCase(instance, loginTokenLoader());
      LoginPresenterInjector.setOfflineLoginUseCase(instance, offlineLoginUseCase());
      LoginPresenterInjector.setPasswordLoginUseCase(instance, loginWithCredentialsTask());
      LoginPresenterInjector.setAccountCheckUseCase(instance, productDetailLoader());
      return instance;
    }

    /**
     * It receives the same four task kinds that LoginPresenter gets through its request, login,
     * OTP and account-check setters, but no offline or password task; each is a new instance.
     */
    private OtpLoginPresenter injectOtpLoginPresenterMembers(OtpLoginPresenter instance) {
      DependencyInjector.setFirstDependency(instance, loginSessionTask());
      DependencyInjector.setSecondDependency(instance, loginTask());
      DependencyInjector.setFourthDependency(instance, loginTokenLoader());
      DependencyInjector.setThirdDependency(instance, productDetailLoader());
      return instance;
    }

    /**
     * Only the touch-event and view-type monitor tasks are injected here.
     */
    private BaseZendeVoPresenter injectBaseZendeVoPresenterMembers(BaseZendeVoPresenter instance) {
      FieldInjector.injectPresenter(instance, zendeVoTouchEventUpdateTask());
      FieldInjector.injectView(instance, monitorViewTypeUpdateTask());
      return instance;
    }

    /**
     * Four monitor tasks, including a view-type task of its own that is never the one built for
     * any BaseZendeVoPresenter.
     */
    private StandByPresenter injectStandByPresenterMembers(StandByPresenter instance) {
      ZendeVoFields.injectMonitorOchaAdUpdateTask(instance, monitorZendeVoOchaAdUpdateTask());
      ZendeVoFields.injectMonitorSettingUpdateTask(instance, monitorZendeVoSettingUpdateEventTask());
      ZendeVoFields.injectMonitorUserAdUpdateTask(instance, monitorUserAdDataUpdateTask());
      ZendeVoFields.injectMonitorViewTypeUpdateTask(instance, monitorViewTypeUpdateTask());
      return instance;
    }

    /**
     * The prepare task goes to the primary setter and the disable task to the secondary; both
     * share one memoized AccountDisableApi.
     */
    private DisableAccountPresenter injectDisableAccountPresenterMembers(DisableAccountPresenter instance) {
      SettingListenerBinder.setPrimaryListener(instance, disableAccountPrepareTask());
      SettingListenerBinder.setSecondaryListener(instance, disableAccountTask());
      return instance;
    }

    /**
     * It caches nothing and defers to AppComponent on every get(); any memoization comes from the
     * DoubleCheck wrapper of whichever provider consumes it.
     */
    private static final class RetrofitProvider implements Provider<Retrofit> {
      private final AppComponent appComponent;

      RetrofitProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Retrofit get() {
        // A null Retrofit from the parent throws NullPointerException here instead of reaching a
        // service factory.
        return Preconditions.checkNotNullFromComponent(appComponent.getRetrofit());
      }
    }

    /**
     * The Application adapter feeds only the two factories that take applicationProvider during
     * wiring.
     */
    private static final class ApplicationProvider implements Provider<Application> {
      private final AppComponent appComponent;

      ApplicationProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Application get() {
        // It is null-checked on every get(), like the other adapters.
        return Preconditions.checkNotNullFromComponent(appComponent.application());
      }
    }

    /**
     * Five factories share this cache adapter, and each memoized consumer reads the cache once,
     * when it is first built.
     */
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

    /**
     * This Gson adapter is passed to the same five factories as the cache adapter.
     */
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

    /**
     * Only SessionFactory uses this adapter; the task factories above call
     * appComponent.schedulerProvider() directly instead.
     */
    private static final class SchedulerProviderProvider implements Provider<SchedulerProvider> {
      private final AppComponent appComponent;

      SchedulerProviderProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public SchedulerProvider get() {
        // It fails with NullPointerException on a null scheduler provider, before the token store
        // factory can receive it.
        return Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider());
      }
    }

  }
}
