/*
 * Builds and holds the host object graph. A builder gathers the four modules, then the component
 * creates one cached provider per binding, each wired to the providers it depends on. Nothing is
 * constructed until a provider is first asked; after that the same instance is returned for the
 * component's lifetime. The two injection methods pull from these providers to fill fields of a
 * TcpServer and a KitchenPrintWorker, and a TcpServer gets a new TokenRefreshTask on each
 * injection, built from shared singletons.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;

import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import app.executor2.BatchExecutorProvider;
import app.gcache.Cache;
import app.cart.datastore.CartRepository;
import app.engine.EngineFieldSetter;
import app.engine.TcpServer;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.binding2.FieldInjector;
import app.binding2.KitchenPrintWorker;
import app.login.TokenRefreshTask;
import app.order.OrderInteractor;
import app.binding.model.PrinterGateway;
import app.inject.SchedulerModuleFactory;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerHostComponent {

  /**
   * Returns an empty builder; serviceModule must be set before build().
   */
  public static DaggerHostComponentBuilder create() {
    return new DaggerHostComponentBuilder();
  }

  /**
   * Only ServiceModule has a setter, so the other three modules are always default-constructed in
   * build().
   */
  public static final class DaggerHostComponentBuilder {
    private HostNetworkModule hostNetworkModule;

    private HostAppModule hostAppModule;

    private ServiceModule serviceModule;

    private LoginModule loginModule;

    private DaggerHostComponentBuilder() {}

    public HostComponent build() {
      if (hostNetworkModule == null) {
        this.hostNetworkModule = new HostNetworkModule();
      }
      // Throws IllegalStateException when serviceModule(...) was never called, because
      // ServiceModule needs a Context and has no no-argument constructor.
      dagger.internal.Preconditions.checkBuilderRequirement(serviceModule, ServiceModule.class);
      if (loginModule == null) {
        this.loginModule = new LoginModule();
      }
      if (hostAppModule == null) {
        this.hostAppModule = new HostAppModule();
      }
      return new HostComponentImpl(hostNetworkModule, serviceModule, loginModule, hostAppModule);
    }

    public DaggerHostComponentBuilder serviceModule(ServiceModule serviceModule) {
      // A null argument throws here, so the error appears at the setter rather than later in
      // build().
      this.serviceModule = dagger.internal.Preconditions.checkNotNull(serviceModule);
      return this;
    }
  }

  /**
   * Holds one provider field per binding; initialize assigns each field once, and the injection
   * helpers only read them.
   */
  private static final class HostComponentImpl implements HostComponent {
    private final HostComponentImpl hostComponentImpl = this;

    private Provider<Context> contextProvider;

    private Provider<Cache> cacheProvider;

    private Provider<Gson> gsonProvider;

    private Provider<SchedulerProvider> schedulerProvider;

    private Provider<LoginTokenDataStore> loginTokenDataStoreProvider;

    private Provider<ClearableCookieJar> cookieJarProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<LoginService> loginServiceProvider;

    private Provider<LoginPrepareRequest> loginPrepareRequestProvider;

    private Provider<LoginRequest> loginRequestProvider;

    private Provider<EventBus> eventBusProvider;

    private Provider<BackgroundExecutor> backgroundExecutorProvider;

    private Provider<CartService> cartServiceProvider;

    private Provider<CartRepository> cartRepositoryProvider;

    private Provider<OrderInteractor> orderInteractorProvider;

    private Provider<PrinterGateway> printerGatewayProvider;

    /**
     * Order matters. Each factory captures the provider fields it depends on when it is created,
     * so a provider must be assigned before any later line passes it on. Moving retrofitProvider
     * below loginServiceProvider, for example, would hand LoginServiceFactory a null provider that
     * fails on first use. DoubleCheck builds each binding on its first get() and returns that
     * instance afterwards, thread-safely.
     */
    private void initialize(
        final HostNetworkModule hostNetworkModule,
        final ServiceModule serviceModuleParam,
        final LoginModule loginModuleParam,
        final HostAppModule hostAppModuleParam) {
      this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(serviceModuleParam));
      this.cacheProvider = dagger.internal.DoubleCheck.provider(HostAppModuleProvideFactory.create(hostAppModuleParam, contextProvider));
      this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(hostNetworkModule));
      // The SchedulerModule comes from a shared provider instance; the DoubleCheck here means it
      // is fetched only once.
      this.schedulerProvider = dagger.internal.DoubleCheck.provider(PreferenceFactory.create(serviceModuleParam, SchedulerModuleFactory.getInstance()));
      // The token store and the TcpServer gcache field both read cacheProvider, so they share one
      // FileCache.
      this.loginTokenDataStoreProvider = dagger.internal.DoubleCheck.provider(HostSyncServiceFactory.create(loginModuleParam, cacheProvider, gsonProvider, schedulerProvider));
      this.cookieJarProvider = dagger.internal.DoubleCheck.provider(CookieJarFactory.create(hostNetworkModule, contextProvider));
      this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(hostNetworkModule, cookieJarProvider));
      // Login, cart and order services all create their interfaces from this one Retrofit, and so
      // share the same OkHttp client, cookie jar and Gson.
      this.retrofitProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(hostNetworkModule, okHttpClientProvider, gsonProvider));
      this.loginServiceProvider = dagger.internal.DoubleCheck.provider(LoginServiceFactory.create(loginModuleParam, retrofitProvider));
      this.loginPrepareRequestProvider = dagger.internal.DoubleCheck.provider(LoginModuleAuthFactory.create(loginModuleParam, loginServiceProvider));
      this.loginRequestProvider = dagger.internal.DoubleCheck.provider(LoginModuleAuthCacheFactory.create(loginModuleParam, loginServiceProvider));
      this.eventBusProvider = dagger.internal.DoubleCheck.provider(CacheFactory.create(serviceModuleParam));
      // The BatchExecutor from the shared provider is returned unchanged as the BackgroundExecutor
      // and fixed to one instance here.
      this.backgroundExecutorProvider = dagger.internal.DoubleCheck.provider(CartRepositoryFactory.create(serviceModuleParam, BatchExecutorProvider.getInstance()));
      this.cartServiceProvider = dagger.internal.DoubleCheck.provider(CartServiceFactory.create(serviceModuleParam, retrofitProvider));
      this.cartRepositoryProvider = dagger.internal.DoubleCheck.provider(CartServiceProvideFactory.create(serviceModuleParam, cartServiceProvider));
      this.orderInteractorProvider = dagger.internal.DoubleCheck.provider(OrderServiceFactory.create(serviceModuleParam, retrofitProvider));
      this.printerGatewayProvider = dagger.internal.DoubleCheck.provider(ApplicationFactory.create(serviceModuleParam));
    }

    /**
     * Not cached: each call makes a new task, while all six arguments are component singletons.
     * For example, two injectTcpServer calls give two tasks that share one token store, one event
     * bus and one executor.
     */
    private TokenRefreshTask createTokenRefreshTask() {
      return new TokenRefreshTask(loginTokenDataStoreProvider.get(), loginPrepareRequestProvider.get(),
          loginRequestProvider.get(), eventBusProvider.get(),
          backgroundExecutorProvider.get(), schedulerProvider.get());
    }

    /**
     * On a first call this can build most of the graph: cartRepositoryProvider.get() builds the
     * cart service, which needs Retrofit, which needs the OkHttp client, the cookie jar, the
     * Context and Gson. The passed instance is changed in place and returned.
     */
    private TcpServer injectMembers(TcpServer instance) {
      EngineFieldSetter.setAutoLoginTask(instance, createTokenRefreshTask());
      EngineFieldSetter.setCartRequest(instance, cartRepositoryProvider.get());
      EngineFieldSetter.setOrderRequest(instance, orderInteractorProvider.get());
      EngineFieldSetter.setGcache(instance, cacheProvider.get());
      return instance;
    }

    /**
     * Only the printer gateway is set, so this path never touches the network bindings.
     */
    private KitchenPrintWorker injectSecondaryMembers(KitchenPrintWorker instance) {
      FieldInjector.inject(instance, printerGatewayProvider.get());
      return instance;
    }

    /**
     * All providers are wired here, but no binding object is created until it is first requested.
     */
    private HostComponentImpl(HostNetworkModule hostNetworkModuleParam,
        ServiceModule serviceModuleParam, LoginModule loginModuleParam,
        HostAppModule hostAppModuleParam) {

      initialize(hostNetworkModuleParam, serviceModuleParam, loginModuleParam, hostAppModuleParam);

    }

    @Override
    public void injectTcpServer(TcpServer tcpServer) {
      injectMembers(tcpServer);
    }

    @Override
    public void injectKitchenPrintWorker(KitchenPrintWorker kitchenPrintWorker) {
      injectSecondaryMembers(kitchenPrintWorker);
    }
  }
}
