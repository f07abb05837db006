/*
 * Builds the application-wide object graph: a Builder collects three modules, and AppComponentImpl
 * wires a provider for each binding in initialize, then serves the component's accessors and two
 * members-injection methods from them. Module-backed bindings go through DoubleCheck, so each is
 * created lazily on the first get and reused for the life of the component. Navigator and
 * LoginPingUseCase are built fresh on every injection. Network objects form one chain, from the
 * Application through the cookie jar, OkHttpClient and Retrofit to the login and notification
 * services, and each provider must be assigned before a factory reads it.
 */
package app.di;

import android.app.Application;
import app.analytics.AnalyticsTracker;
import app.common.SoundResolver;
import app.di2.AppModule;
import app.di2.ProvideApplicationFactory;
import app.di2.ProvideCacheFactory;
import app.di2.ProvideHelperFactory;
import app.di2.ProvideMapperFactory;
import app.di2.ProvideRepositoryFactory;
import app.di2.ProvideSessionFactory;
import app.di2.ProvideStoreFactory;
import app.di2.ProvideUseCaseFactory;
import app.di2.ProvideViewFactory;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.NetworkExecutor;
import app.executor.SchedulerProvider;
import app.executor.UiExecutor;
import app.executor2.BatchExecutor;
import app.executor2.IoNetworkExecutor;
import app.executor2.UiOptExecutor;
import app.gcache.Cache;
import app.login.LoginPingUseCase;
import app.navigation.Navigator;
import app.pos.FeatureFlagService;
import app.pos.PosRepository;
import app.printing.settings.PrintSettingsStore;
import app.scheduler.DefaultSchedulerProvider;
import app.sync2.SessionConfigHolder;
import app.sync2.SessionConfigHolderInjector;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.google.gson.Gson;
import com.ixtefen.android.ocha.framework.di.modules.ApplicationDependencyFactory;
import com.ixtefen.android.ocha.framework.di.modules.ApplicationModule;
import com.ixtefen.android.ocha.framework.di.modules.CookieJarFactory;
import com.ixtefen.android.ocha.framework.di.modules.GsonFactory;
import com.ixtefen.android.ocha.framework.di.modules.InterceptorFactory;
import com.ixtefen.android.ocha.framework.di.modules.NetworkLoginServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.NetworkLoginWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.NetworkModule;
import com.ixtefen.android.ocha.framework.di.modules.NetworkNotificationServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.NetworkNotificationWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.NetworkOkHttpClientFactory;
import com.ixtefen.android.ocha.framework.di.modules.RetrofitWithClientFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServiceWithDepsFactory;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.notification.NotificationService;
import com.ixtefen.android.ocha.presentation.view.activity.ActivityNavigatorInjector;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import login.api.LoginRequest;
import notification.PushTokenUploader;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Hand-assembled application graph behind {@link AppComponent}: app, network and application
 * modules. Module bindings are held once per component; unscoped classes are built on each use.
 */
public final class DaggerAppComponent {

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until a setter runs. build() then either rejects a missing AppModule or replaces
     * a missing optional module with a default.
     */
    private AppModule appModule;

    private NetworkModule networkModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Rejects null at once through checkNotNull rather than at build(). Calling it again replaces
     * the earlier module, and the builder is returned for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Fails through checkBuilderRequirement if appModule was never set, while an absent
     * NetworkModule or ApplicationModule is created with its no-argument constructor. Each call
     * builds a new component, so two builds from one builder share the module objects but not the
     * cached bindings.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      return new AppComponentImpl(appModule, networkModule, applicationModule);
    }
  }

  /**
   * Every field is assigned once in initialize and only read afterwards, so each
   * DoubleCheck-wrapped provider caches its value per component instance.
   */
  private static final class AppComponentImpl implements AppComponent {
    private Provider<Application> applicationProvider;

    private Provider<ClearableCookieJar> clearableCookieJarProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<LoginService> loginServiceProvider;

    private Provider<LoginRequest> loginRequestProvider;

    private Provider<BatchExecutor> batchExecutorProvider;

    private Provider<BackgroundExecutor> backgroundExecutorProvider;

    private Provider<DefaultSchedulerProvider> defaultSchedulerProviderProvider;

    private Provider<SchedulerProvider> schedulerProviderProvider;

    private Provider<AnalyticsTracker> analyticsTrackerProvider;

    private Provider<SoundResolver> soundResolverProvider;

    private Provider<EventBus> eventBusProvider;

    private Provider<UiOptExecutor> uiOptExecutorProvider;

    private Provider<NetworkExecutor> networkExecutorProvider;

    private Provider<IoNetworkExecutor> ioNetworkExecutorProvider;

    private Provider<UiExecutor> uiExecutorProvider;

    private Provider<Cache> cacheProvider;

    private Provider<PosRepository> posRepositoryProvider;

    private Provider<FeatureFlagService> featureFlagServiceProvider;

    private Provider<NotificationService> notificationServiceProvider;

    private Provider<PushTokenUploader> pushTokenUploaderProvider;

    private Provider<PrintSettingsStore> printSettingsStoreProvider;

    private AppComponentImpl(AppModule appModuleParam, NetworkModule networkModuleParam, ApplicationModule applicationModuleParam) {
      initialize(appModuleParam, networkModuleParam, applicationModuleParam);
    }

    /**
     * Order matters because each factory's create receives the provider field's value at that
     * moment. A provider must be assigned before any later line passes it on; for example,
     * applicationProvider precedes the cookie jar, which precedes OkHttpClient and then Retrofit.
     * Moving a line above its input would hand the factory a null provider.
     */
    private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam, final ApplicationModule applicationModuleParam) {
      // These four are plain method references, not DoubleCheck, so every get() builds a new
      // object. They come first because the executor and scheduler factories below take them as
      // inputs.
      this.ioNetworkExecutorProvider = this::ioNetworkExecutor;
      this.uiOptExecutorProvider = this::uiOptExecutor;
      this.defaultSchedulerProviderProvider = this::defaultSchedulerProvider;
      this.batchExecutorProvider = this::batchExecutor;
      // From here on every binding is wrapped in DoubleCheck, which defers the factory until the
      // first get() and returns that same instance on every later call, across threads too.
      this.applicationProvider = DoubleCheck.provider(ProvideApplicationFactory.create(appModuleParam));
      this.clearableCookieJarProvider = DoubleCheck.provider(CookieJarFactory.create(networkModuleParam, applicationProvider));
      this.okHttpClientProvider = DoubleCheck.provider(NetworkOkHttpClientFactory.create(networkModuleParam, clearableCookieJarProvider));
      this.gsonProvider = DoubleCheck.provider(GsonFactory.create(networkModuleParam));
      // Retrofit needs both the cookie-jar-backed OkHttpClient and Gson. The login service and
      // request, and the notification service and uploader below, all hang off this one Retrofit
      // instance.
      this.retrofitProvider = DoubleCheck.provider(RetrofitWithClientFactory.create(networkModuleParam, okHttpClientProvider, gsonProvider));
      this.loginServiceProvider = DoubleCheck.provider(NetworkLoginServiceFactory.create(networkModuleParam, retrofitProvider));
      this.loginRequestProvider = DoubleCheck.provider(NetworkLoginWrapperFactory.create(networkModuleParam, loginServiceProvider));
      // Factory names do not match the bound types here: ProvideRepositoryFactory yields the
      // BackgroundExecutor from the batch executor, ProvideStoreFactory the SchedulerProvider,
      // ProvideCacheFactory the AnalyticsTracker, and so on through FeatureFlagService. Go by the
      // field each result is stored in.
      this.backgroundExecutorProvider = DoubleCheck.provider(ProvideRepositoryFactory.create(appModuleParam, batchExecutorProvider));
      this.schedulerProviderProvider = DoubleCheck.provider(ProvideStoreFactory.create(appModuleParam, defaultSchedulerProviderProvider));
      this.analyticsTrackerProvider = DoubleCheck.provider(ProvideCacheFactory.create(appModuleParam, applicationProvider));
      this.soundResolverProvider = DoubleCheck.provider(ProvideHelperFactory.create(appModuleParam));
      this.eventBusProvider = DoubleCheck.provider(ProvideSessionFactory.create(appModuleParam));
      this.networkExecutorProvider = DoubleCheck.provider(ProvideMapperFactory.create(appModuleParam, uiOptExecutorProvider));
      this.uiExecutorProvider = DoubleCheck.provider(ProvideViewFactory.create(appModuleParam, ioNetworkExecutorProvider));
      this.cacheProvider = DoubleCheck.provider(ApplicationDependencyFactory.create(applicationModuleParam, applicationProvider));
      // PosRepository comes from the network module's InterceptorFactory using the shared
      // EventBus. FeatureFlagService on the next line needs both, so this assignment must stay
      // above it.
      this.posRepositoryProvider = DoubleCheck.provider(InterceptorFactory.create(networkModuleParam, eventBusProvider));
      this.featureFlagServiceProvider = DoubleCheck.provider(ProvideUseCaseFactory.create(appModuleParam, posRepositoryProvider, eventBusProvider));
      this.notificationServiceProvider = DoubleCheck.provider(NetworkNotificationServiceFactory.create(networkModuleParam, retrofitProvider));
      this.pushTokenUploaderProvider = DoubleCheck.provider(NetworkNotificationWrapperFactory.create(networkModuleParam, notificationServiceProvider));
      // PrintSettingsStore joins the two modules, taking the ApplicationModule cache and the
      // network push-token uploader. Both are assigned above.
      this.printSettingsStoreProvider = DoubleCheck.provider(ServiceWithDepsFactory.create(applicationModuleParam, cacheProvider, pushTokenUploaderProvider));
    }

    /**
     * Unscoped: each call makes a new Navigator, so every injected activity receives its own.
     */
    private Navigator navigator() {
      return new Navigator();
    }

    /**
     * Built fresh per injection, but its three inputs are the component's cached LoginRequest,
     * BackgroundExecutor and SchedulerProvider, so every use case shares them. This get() is what
     * first creates them if nothing has asked yet, including the whole Retrofit chain behind
     * LoginRequest.
     */
    private LoginPingUseCase loginPingUseCase() {
      return new LoginPingUseCase(loginRequestProvider.get(), backgroundExecutorProvider.get(), schedulerProviderProvider.get());
    }

    private BatchExecutor batchExecutor() {
      return new BatchExecutor();
    }

    private DefaultSchedulerProvider defaultSchedulerProvider() {
      return new DefaultSchedulerProvider();
    }

    private UiOptExecutor uiOptExecutor() {
      return new UiOptExecutor();
    }

    private IoNetworkExecutor ioNetworkExecutor() {
      return new IoNetworkExecutor();
    }

    /**
     * Each accessor just calls get() on its provider: the first call creates the object and later
     * calls return the same one.
     */
    @Override
    public Application application() {
      return applicationProvider.get();
    }

    @Override
    public AnalyticsTracker analyticsTracker() {
      return analyticsTrackerProvider.get();
    }

    @Override
    public SoundResolver soundResolver() {
      return soundResolverProvider.get();
    }

    /**
     * getEventBus and provideAuthStore both read eventBusProvider, so they hand back one shared
     * EventBus instance, not two separate objects.
     */
    @Override
    public EventBus getEventBus() {
      return eventBusProvider.get();
    }

    @Override
    public BackgroundExecutor backgroundExecutor() {
      return backgroundExecutorProvider.get();
    }

    @Override
    public NetworkExecutor networkExecutor() {
      return networkExecutorProvider.get();
    }

    @Override
    public SchedulerProvider schedulerProvider() {
      return schedulerProviderProvider.get();
    }

    @Override
    public UiExecutor uiExecutor() {
      return uiExecutorProvider.get();
    }

    @Override
    public Cache cache() {
      return cacheProvider.get();
    }

    @Override
    public FeatureFlagService featureFlagService() {
      return featureFlagServiceProvider.get();
    }

    @Override
    public PosRepository posRepository() {
      return posRepositoryProvider.get();
    }

    @Override
    public PrintSettingsStore printSettingsStore() {
      return printSettingsStoreProvider.get();
    }

    @Override
    public ClearableCookieJar clearableCookieJar() {
      return clearableCookieJarProvider.get();
    }

    @Override
    public Gson gson() {
      return gsonProvider.get();
    }

    @Override
    public OkHttpClient provideHttpClient() {
      return okHttpClientProvider.get();
    }

    @Override
    public Retrofit getRetrofit() {
      return retrofitProvider.get();
    }

    @Override
    public EventBus provideAuthStore() {
      return eventBusProvider.get();
    }

    /**
     * Only the navigator is supplied to BaseActivity, and a new Navigator is passed on every call.
     */
    @Override
    public void injectActivity(BaseActivity baseActivity) {
      injectBaseActivityMembers(baseActivity);
    }

    /**
     * Hands the holder a new LoginPingUseCase through
     * SessionConfigHolderInjector.setSessionConfig. The shared network chain behind it is created
     * on first use.
     */
    @Override
    public void inject(SessionConfigHolder sessionConfigHolder) {
      injectSessionConfigHolderMembers(sessionConfigHolder);
    }

    /**
     * Returns the instance for chaining, though the callers here ignore the result.
     */
    private BaseActivity injectBaseActivityMembers(BaseActivity instance) {
      ActivityNavigatorInjector.injectNavigator(instance, navigator());
      return instance;
    }

    private SessionConfigHolder injectSessionConfigHolderMembers(SessionConfigHolder instance) {
      SessionConfigHolderInjector.setSessionConfig(instance, loginPingUseCase());
      return instance;
    }

  }
}
