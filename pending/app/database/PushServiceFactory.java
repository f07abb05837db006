package app.database;

import app.base.ResourceProvider;
import app.cart3.CartRepository;
import app.cashdrawer.api.CashDrawerApi;
import app.catalog.CatalogApi;
import app.data.order.OrderDataSource;
import app.data.service.JalraTroService;
import app.data.store.OrderDataStore;
import app.data.store.OrderSyncStore;
import datasource.IxreVexSource;
import app.di.factory.PrintLogStatusUseCase;
import app.milavio.CheckShopZendeVoTask;
import app.milavio.GetOchaZendeVoAdTask;
import app.gridpage.GridPageSource;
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
import dagger.internal.b_2;
import itemrepo.ItemRepository;
import printer.repository.PrinterListRepository;
import printing2.PrintingRepository;
import translation.Translator;

/**
 * Builds the PushSyncHandler from AppModule.providePushHandler and twenty-nine injected
 * dependencies. Field names do not follow their types (pushConfigProvider holds a CashDrawerApi,
 * for example), so go by the type when wiring.
 */
public final class PushServiceFactory implements lj.a_2<PushSyncHandler> {
  private final AppModule module;

  private final lj.a_2<Gson> gsonProvider;

  private final lj.a_2<CashDrawerApi> pushConfigProvider;

  private final lj.a_2<CartRepository> paymentProvider;

  private final lj.a_2<CartView> sessionProvider;

  private final lj.a_2<PrinterListRepository> imageLoaderProvider;

  private final lj.a_2<AppStore> authProvider;

  private final lj.a_2<LocationRepository> networkProvider;

  private final lj.a_2<OrderDataSource> cacheProvider;

  private final lj.a_2<GridPageSource> storageProvider;

  private final lj.a_2<OrderQueryApi> analyticsProvider;

  private final lj.a_2<CartItemRepository> settingsProvider;

  private final lj.a_2<ItemRepository> notificationProvider;

  private final lj.a_2<OrderDataStore> logProvider;

  private final lj.a_2<Translator> taskProvider;

  private final lj.a_2<PaymentApi> dispatcherProvider;

  private final lj.a_2<LogoutWithErrorUseCase> clockProvider;

  private final lj.a_2<PrintingRepository> routerProvider;

  private final lj.a_2<FensaTorTask> eventProvider;

  private final lj.a_2<CatalogApi> resourceProvider;

  private final lj.a_2<JalraTroService> channelProvider;

  private final lj.a_2<OrderSyncStore> deviceProvider;

  private final lj.a_2<PrintLogStatusUseCase> localeProvider;

  private final lj.a_2<MembershipSyncTask> connectionProvider;

  private final lj.a_2<MemberRepository> tokenProvider;

  private final lj.a_2<IxreVexSource> userProvider;

  private final lj.a_2<StringListSource> dataSourceProvider;

  private final lj.a_2<GetOchaZendeVoAdTask> preferenceProvider;

  private final lj.a_2<CheckShopZendeVoTask> accountProvider;

  private final lj.a_2<ResourceProvider> configProvider;

  /**
   * Only stores the sources. Nothing is fetched here, so building the factory has no side effects
   * on the dependencies.
   */
  public PushServiceFactory(AppModule module, lj.a_2<Gson> gsonProvider,
      lj.a_2<CashDrawerApi> pushConfigProvider, lj.a_2<CartRepository> paymentProvider,
      lj.a_2<CartView> sessionProvider, lj.a_2<PrinterListRepository> imageLoaderProvider,
      lj.a_2<AppStore> authProvider, lj.a_2<LocationRepository> networkProvider,
      lj.a_2<OrderDataSource> cacheProvider, lj.a_2<GridPageSource> storageProvider,
      lj.a_2<OrderQueryApi> analyticsProvider, lj.a_2<CartItemRepository> settingsProvider,
      lj.a_2<ItemRepository> notificationProvider, lj.a_2<OrderDataStore> logProvider,
      lj.a_2<Translator> taskProvider, lj.a_2<PaymentApi> dispatcherProvider,
      lj.a_2<LogoutWithErrorUseCase> clockProvider, lj.a_2<PrintingRepository> routerProvider,
      lj.a_2<FensaTorTask> eventProvider, lj.a_2<CatalogApi> resourceProvider,
      lj.a_2<JalraTroService> channelProvider, lj.a_2<OrderSyncStore> deviceProvider,
      lj.a_2<PrintLogStatusUseCase> localeProvider,
      lj.a_2<MembershipSyncTask> connectionProvider, lj.a_2<MemberRepository> tokenProvider,
      lj.a_2<IxreVexSource> userProvider, lj.a_2<StringListSource> dataSourceProvider,
      lj.a_2<GetOchaZendeVoAdTask> preferenceProvider,
      lj.a_2<CheckShopZendeVoTask> accountProvider,
      lj.a_2<ResourceProvider> configProvider) {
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
  public static PushServiceFactory create(AppModule module, lj.a_2<Gson> gsonProvider,
      lj.a_2<CashDrawerApi> pushConfigProvider, lj.a_2<CartRepository> paymentProvider,
      lj.a_2<CartView> sessionProvider, lj.a_2<PrinterListRepository> imageLoaderProvider,
      lj.a_2<AppStore> authProvider, lj.a_2<LocationRepository> networkProvider,
      lj.a_2<OrderDataSource> cacheProvider, lj.a_2<GridPageSource> storageProvider,
      lj.a_2<OrderQueryApi> analyticsProvider, lj.a_2<CartItemRepository> settingsProvider,
      lj.a_2<ItemRepository> notificationProvider, lj.a_2<OrderDataStore> logProvider,
      lj.a_2<Translator> taskProvider, lj.a_2<PaymentApi> dispatcherProvider,
      lj.a_2<LogoutWithErrorUseCase> clockProvider, lj.a_2<PrintingRepository> routerProvider,
      lj.a_2<FensaTorTask> eventProvider, lj.a_2<CatalogApi> resourceProvider,
      lj.a_2<JalraTroService> channelProvider, lj.a_2<OrderSyncStore> deviceProvider,
      lj.a_2<PrintLogStatusUseCase> localeProvider,
      lj.a_2<MembershipSyncTask> connectionProvider, lj.a_2<MemberRepository> tokenProvider,
      lj.a_2<IxreVexSource> userProvider, lj.a_2<StringListSource> dataSourceProvider,
      lj.a_2<GetOchaZendeVoAdTask> preferenceProvider,
      lj.a_2<CheckShopZendeVoTask> accountProvider,
      lj.a_2<ResourceProvider> configProvider) {
    return new PushServiceFactory(module, gsonProvider, pushConfigProvider, paymentProvider, sessionProvider, imageLoaderProvider, authProvider, networkProvider, cacheProvider, storageProvider, analyticsProvider, settingsProvider, notificationProvider, logProvider, taskProvider, dispatcherProvider, clockProvider, routerProvider, eventProvider, resourceProvider, channelProvider, deviceProvider, localeProvider, connectionProvider, tokenProvider, userProvider, dataSourceProvider, preferenceProvider, accountProvider, configProvider);
  }

  /**
   * Parameters are passed to providePushHandler in exactly this order. Several neighbouring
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
      OrderSyncStore orderSyncStore, PrintLogStatusUseCase printLogUseCase,
      MembershipSyncTask membershipSyncTask, MemberRepository memberRepository,
      IxreVexSource ixreVexSource, StringListSource stringListSource,
      GetOchaZendeVoAdTask getAdTask, CheckShopZendeVoTask checkShopTask,
      ResourceProvider resourceProvider) {
    // The module's result goes through b_2.e before it is returned.
    return b_2.e(module.providePushHandler(gson, cashDrawerApi, cartRepository, cartView, printerListRepository, appStore, locationRepository, orderDataSource, gridPageSource, orderQueryApi, cartItemRepository, itemRepository, orderDataStore, translator, paymentApi, logoutUseCase, printingRepository, fensaTorTask, catalogApi, jalraTroService, orderSyncStore, printLogUseCase, membershipSyncTask, memberRepository, ixreVexSource, stringListSource, getAdTask, checkShopTask, resourceProvider));
  }

  @Override
  public PushSyncHandler get() {
    // Every call fetches all twenty-nine dependencies again and asks the module for a handler.
    // Whether the same handler comes back each time depends on AppModule and the sources, not on
    // this class.
    return providePushService(module, gsonProvider.get(), pushConfigProvider.get(), paymentProvider.get(), sessionProvider.get(), imageLoaderProvider.get(), authProvider.get(), networkProvider.get(), cacheProvider.get(), storageProvider.get(), analyticsProvider.get(), settingsProvider.get(), notificationProvider.get(), logProvider.get(), taskProvider.get(), dispatcherProvider.get(), clockProvider.get(), routerProvider.get(), eventProvider.get(), resourceProvider.get(), channelProvider.get(), deviceProvider.get(), localeProvider.get(), connectionProvider.get(), tokenProvider.get(), userProvider.get(), dataSourceProvider.get(), preferenceProvider.get(), accountProvider.get(), configProvider.get());
  }
}
