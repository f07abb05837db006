package app.database;

import app.base.ResourceProvider;
import app.cart3.CartRepository;
import app.cashdrawer.api.CashDrawerApi;
import app.catalog.CatalogApi;
import app.data.order.OrderDataSource;
import app.data.service.JalraTroService;
import app.order.OrderDataStore;
import app.order.datastore.PaymentDataStore;
import datasource.IxreVexSource;
import app.di.factory.PrintLogStatusUseCase;
import app.milavio.CheckShopZendeVoTask;
import app.milavio.GetOchaZendeVoAdTask;
import app.grid.source.GridPageSource;
import app.login.LogoutWithErrorUseCase;
import app.login.FensaTorTask;
import app.member.MemberRepository;
import app.membership.query.MembershipSyncTask;
import app.orderquery.OrderQueryApi;
import app.payment.PaymentApi;
import app.pos.CartView;
import app.search.StringListSource;
import app.storage2.AppStore;
import app.tablemanager.LocationRepository;
import jalratro.CartItemRepository;
import com.ixtefen.android.ocha.framework.service.push.PushSyncHandler;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import itemrepo.ItemRepository;
import printer.repository.PrinterListRepository;
import printing2.PrintingRepository;
import translation.Translator;

/**
 * Builds the PushSyncHandler from AppModule.providePushSyncHandler and twenty-nine injected
 * dependencies. Field names do not follow their types (pushConfigProvider holds a CashDrawerApi,
 * for example), so go by the type when wiring.
 */
public final class PushServiceFactory implements javax.inject.Provider<PushSyncHandler> {
  private final AppModule module;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<CashDrawerApi> pushConfigProvider;

  private final javax.inject.Provider<CartRepository> paymentProvider;

  private final javax.inject.Provider<CartView> sessionProvider;

  private final javax.inject.Provider<PrinterListRepository> imageLoaderProvider;

  private final javax.inject.Provider<AppStore> authProvider;

  private final javax.inject.Provider<LocationRepository> networkProvider;

  private final javax.inject.Provider<OrderDataSource> cacheProvider;

  private final javax.inject.Provider<GridPageSource> storageProvider;

  private final javax.inject.Provider<OrderQueryApi> analyticsProvider;

  private final javax.inject.Provider<CartItemRepository> settingsProvider;

  private final javax.inject.Provider<ItemRepository> notificationProvider;

  private final javax.inject.Provider<OrderDataStore> logProvider;

  private final javax.inject.Provider<Translator> taskProvider;

  private final javax.inject.Provider<PaymentApi> dispatcherProvider;

  private final javax.inject.Provider<LogoutWithErrorUseCase> clockProvider;

  private final javax.inject.Provider<PrintingRepository> routerProvider;

  private final javax.inject.Provider<FensaTorTask> eventProvider;

  private final javax.inject.Provider<CatalogApi> resourceProvider;

  private final javax.inject.Provider<JalraTroService> channelProvider;

  private final javax.inject.Provider<PaymentDataStore> deviceProvider;

  private final javax.inject.Provider<PrintLogStatusUseCase> localeProvider;

  private final javax.inject.Provider<MembershipSyncTask> connectionProvider;

  private final javax.inject.Provider<MemberRepository> tokenProvider;

  private final javax.inject.Provider<IxreVexSource> userProvider;

  private final javax.inject.Provider<StringListSource> dataSourceProvider;

  private final javax.inject.Provider<GetOchaZendeVoAdTask> preferenceProvider;

  private final javax.inject.Provider<CheckShopZendeVoTask> accountProvider;

  private final javax.inject.Provider<ResourceProvider> configProvider;

  /**
   * Only stores the sources. Nothing is fetched here, so building the factory has no side effects
   * on the dependencies.
   */
  public PushServiceFactory(AppModule module, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<CashDrawerApi> pushConfigProvider, javax.inject.Provider<CartRepository> paymentProvider,
      javax.inject.Provider<CartView> sessionProvider, javax.inject.Provider<PrinterListRepository> imageLoaderProvider,
      javax.inject.Provider<AppStore> authProvider, javax.inject.Provider<LocationRepository> networkProvider,
      javax.inject.Provider<OrderDataSource> cacheProvider, javax.inject.Provider<GridPageSource> storageProvider,
      javax.inject.Provider<OrderQueryApi> analyticsProvider, javax.inject.Provider<CartItemRepository> settingsProvider,
      javax.inject.Provider<ItemRepository> notificationProvider, javax.inject.Provider<OrderDataStore> logProvider,
      javax.inject.Provider<Translator> taskProvider, javax.inject.Provider<PaymentApi> dispatcherProvider,
      javax.inject.Provider<LogoutWithErrorUseCase> clockProvider, javax.inject.Provider<PrintingRepository> routerProvider,
      javax.inject.Provider<FensaTorTask> eventProvider, javax.inject.Provider<CatalogApi> resourceProvider,
      javax.inject.Provider<JalraTroService> channelProvider, javax.inject.Provider<PaymentDataStore> deviceProvider,
      javax.inject.Provider<PrintLogStatusUseCase> localeProvider,
      javax.inject.Provider<MembershipSyncTask> connectionProvider, javax.inject.Provider<MemberRepository> tokenProvider,
      javax.inject.Provider<IxreVexSource> userProvider, javax.inject.Provider<StringListSource> dataSourceProvider,
      javax.inject.Provider<GetOchaZendeVoAdTask> preferenceProvider,
      javax.inject.Provider<CheckShopZendeVoTask> accountProvider,
      javax.inject.Provider<ResourceProvider> configProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.pushConfigProvider = pushConfigProvider;
    this.paymentProvider = paymentProvider;
    this.sessionProvider = sessionProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.authProvider = authProvider;
    this.networkProvider = networkProvider;
    this.cacheProvider = cacheProvider;
    this.storageProvider = storageProvider;
    this.analyticsProvider = analyticsProvider;
    this.settingsProvider = settingsProvider;
    this.notificationProvider = notificationProvider;
    this.logProvider = logProvider;
    this.taskProvider = taskProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.clockProvider = clockProvider;
    this.routerProvider = routerProvider;
    this.eventProvider = eventProvider;
    this.resourceProvider = resourceProvider;
    this.channelProvider = channelProvider;
    this.deviceProvider = deviceProvider;
    this.localeProvider = localeProvider;
    this.connectionProvider = connectionProvider;
    this.tokenProvider = tokenProvider;
    this.userProvider = userProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.preferenceProvider = preferenceProvider;
    this.accountProvider = accountProvider;
    this.configProvider = configProvider;
  }

  /**
   * Static entry point with the same parameters as the constructor, in the same order.
   */
  public static PushServiceFactory create(AppModule module, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<CashDrawerApi> pushConfigProvider, javax.inject.Provider<CartRepository> paymentProvider,
      javax.inject.Provider<CartView> sessionProvider, javax.inject.Provider<PrinterListRepository> imageLoaderProvider,
      javax.inject.Provider<AppStore> authProvider, javax.inject.Provider<LocationRepository> networkProvider,
      javax.inject.Provider<OrderDataSource> cacheProvider, javax.inject.Provider<GridPageSource> storageProvider,
      javax.inject.Provider<OrderQueryApi> analyticsProvider, javax.inject.Provider<CartItemRepository> settingsProvider,
      javax.inject.Provider<ItemRepository> notificationProvider, javax.inject.Provider<OrderDataStore> logProvider,
      javax.inject.Provider<Translator> taskProvider, javax.inject.Provider<PaymentApi> dispatcherProvider,
      javax.inject.Provider<LogoutWithErrorUseCase> clockProvider, javax.inject.Provider<PrintingRepository> routerProvider,
      javax.inject.Provider<FensaTorTask> eventProvider, javax.inject.Provider<CatalogApi> resourceProvider,
      javax.inject.Provider<JalraTroService> channelProvider, javax.inject.Provider<PaymentDataStore> deviceProvider,
      javax.inject.Provider<PrintLogStatusUseCase> localeProvider,
      javax.inject.Provider<MembershipSyncTask> connectionProvider, javax.inject.Provider<MemberRepository> tokenProvider,
      javax.inject.Provider<IxreVexSource> userProvider, javax.inject.Provider<StringListSource> dataSourceProvider,
      javax.inject.Provider<GetOchaZendeVoAdTask> preferenceProvider,
      javax.inject.Provider<CheckShopZendeVoTask> accountProvider,
      javax.inject.Provider<ResourceProvider> configProvider) {
    return new PushServiceFactory(module, gsonProvider, pushConfigProvider, paymentProvider, sessionProvider, imageLoaderProvider, authProvider, networkProvider, cacheProvider, storageProvider, analyticsProvider, settingsProvider, notificationProvider, logProvider, taskProvider, dispatcherProvider, clockProvider, routerProvider, eventProvider, resourceProvider, channelProvider, deviceProvider, localeProvider, connectionProvider, tokenProvider, userProvider, dataSourceProvider, preferenceProvider, accountProvider, configProvider);
  }

  /**
   * Parameters are passed to providePushSyncHandler in exactly this order. Several neighbouring
   * parameters are repositories or tasks that a reorder could swap with the compiler still
   * accepting it, so keep the order in step with AppModule.
   */
  public static PushSyncHandler providePushService(AppModule module, Gson gson,
      CashDrawerApi cashDrawerApi, CartRepository cartRepository, CartView cartView,
      PrinterListRepository printerListRepository, AppStore appStore,
      LocationRepository locationRepository, OrderDataSource orderDataSource,
      GridPageSource gridPageSource, OrderQueryApi orderQueryApi,
      CartItemRepository cartItemRepository, ItemRepository itemRepository,
      OrderDataStore orderDataStore, Translator translator, PaymentApi paymentApi,
      LogoutWithErrorUseCase logoutUseCase, PrintingRepository printingRepository,
      FensaTorTask fensaTorTask, CatalogApi catalogApi, JalraTroService jalraTroService,
      PaymentDataStore orderSyncStore, PrintLogStatusUseCase printLogUseCase,
      MembershipSyncTask membershipSyncTask, MemberRepository memberRepository,
      IxreVexSource ixreVexSource, StringListSource stringListSource,
      GetOchaZendeVoAdTask getAdTask, CheckShopZendeVoTask checkShopTask,
      ResourceProvider resourceProvider) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(module.providePushSyncHandler(gson, cashDrawerApi, cartRepository, cartView, printerListRepository, appStore, locationRepository, orderDataSource, gridPageSource, orderQueryApi, cartItemRepository, itemRepository, orderDataStore, translator, paymentApi, logoutUseCase, printingRepository, fensaTorTask, catalogApi, jalraTroService, orderSyncStore, printLogUseCase, membershipSyncTask, memberRepository, ixreVexSource, stringListSource, getAdTask, checkShopTask, resourceProvider));
  }

  @Override
  public PushSyncHandler get() {
    // Every call fetches all twenty-nine dependencies again and asks the module for a handler.
    // Whether the same handler comes back each time depends on AppModule and the sources, not on
    // this class.
    return providePushService(module, gsonProvider.get(), pushConfigProvider.get(), paymentProvider.get(), sessionProvider.get(), imageLoaderProvider.get(), authProvider.get(), networkProvider.get(), cacheProvider.get(), storageProvider.get(), analyticsProvider.get(), settingsProvider.get(), notificationProvider.get(), logProvider.get(), taskProvider.get(), dispatcherProvider.get(), clockProvider.get(), routerProvider.get(), eventProvider.get(), resourceProvider.get(), channelProvider.get(), deviceProvider.get(), localeProvider.get(), connectionProvider.get(), tokenProvider.get(), userProvider.get(), dataSourceProvider.get(), preferenceProvider.get(), accountProvider.get(), configProvider.get());
  }
}
