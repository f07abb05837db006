/*
 * Adapts AppModule.providePushSyncHandler into a javax.inject.Provider of PushSyncHandler. It has
 * the widest binding in this package. Construction, through the constructor or the static create,
 * only stores the module and the providers. None of them is called then, so no dependency is
 * resolved while the object graph is being assembled. Each get() calls every provider once, in
 * field order, and hands the values to the static providePushService, which forwards them by
 * position to the module. Nothing is cached here, so every get() builds the whole argument list
 * afresh and runs the module method again.
 */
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
 * dependencies.
 */
public final class PushServiceFactory implements javax.inject.Provider<PushSyncHandler> {
  private final AppModule module;

  /**
   * ParserFactory and SyncFactory2 also take a Gson provider; whether all of them see one Gson
   * depends on the providers supplied.
   */
  private final javax.inject.Provider<Gson> gsonProvider;

  /**
   * DaldeDorFactory in this package implements Provider<CashDrawerApi> and fits this slot by type.
   */
  private final javax.inject.Provider<CashDrawerApi> cashDrawerApiProvider;

  private final javax.inject.Provider<CartRepository> cartRepositoryProvider;

  private final javax.inject.Provider<CartView> cartViewProvider;

  private final javax.inject.Provider<PrinterListRepository> printerListRepositoryProvider;

  /**
   * AppStore is also a dependency of CacheFactory; whether both receive one instance depends on
   * the provider supplied.
   */
  private final javax.inject.Provider<AppStore> appStoreProvider;

  /**
   * HelperBindingFactory implements Provider<LocationRepository> and fits this slot by type.
   */
  private final javax.inject.Provider<LocationRepository> locationRepositoryProvider;

  /**
   * RepositoryFactory implements Provider<OrderDataSource> and fits this slot by type.
   */
  private final javax.inject.Provider<OrderDataSource> orderDataSourceProvider;

  private final javax.inject.Provider<GridPageSource> gridPageSourceProvider;

  private final javax.inject.Provider<OrderQueryApi> orderQueryApiProvider;

  /**
   * CartItemRepository and ItemRepository are separate types held in separate fields, so the two
   * cannot be interchanged by mistake here.
   */
  private final javax.inject.Provider<CartItemRepository> cartItemRepositoryProvider;

  /**
   * ChangeLogFactory implements Provider<ItemRepository> and fits this slot by type.
   */
  private final javax.inject.Provider<ItemRepository> itemRepositoryProvider;

  /**
   * OrderDataStore and PaymentDataStore are separate types; only the latter is renamed when it
   * reaches providePushService.
   */
  private final javax.inject.Provider<OrderDataStore> orderDataStoreProvider;

  private final javax.inject.Provider<Translator> translatorProvider;

  /**
   * StoreBindingFactory implements Provider<PaymentApi> and fits this slot by type.
   */
  private final javax.inject.Provider<PaymentApi> paymentApiProvider;

  /**
   * Its value reaches providePushService as the parameter logoutUseCase.
   */
  private final javax.inject.Provider<LogoutWithErrorUseCase> logoutWithErrorUseCaseProvider;

  private final javax.inject.Provider<PrintingRepository> printingRepositoryProvider;

  private final javax.inject.Provider<FensaTorTask> fensaTorTaskProvider;

  /**
   * This is not the providePushService parameter named catalogApiProvider; that parameter receives
   * resourceProviderProvider's value.
   */
  private final javax.inject.Provider<CatalogApi> catalogApiProvider;

  private final javax.inject.Provider<JalraTroService> jalraTroServiceProvider;

  /**
   * Its value arrives in providePushService under the parameter name orderSyncStore.
   */
  private final javax.inject.Provider<PaymentDataStore> paymentDataStoreProvider;

  /**
   * Its value reaches providePushService as printLogUseCase.
   */
  private final javax.inject.Provider<PrintLogStatusUseCase> printLogStatusUseCaseProvider;

  private final javax.inject.Provider<MembershipSyncTask> membershipSyncTaskProvider;

  /**
   * SyncFactory2 implements Provider<MemberRepository> and fits this slot by type.
   */
  private final javax.inject.Provider<MemberRepository> memberRepositoryProvider;

  private final javax.inject.Provider<IxreVexSource> ixreVexSourceProvider;

  private final javax.inject.Provider<StringListSource> stringListSourceProvider;

  /**
   * Its value reaches providePushService as getAdTask.
   */
  private final javax.inject.Provider<GetOchaZendeVoAdTask> getOchaZendeVoAdTaskProvider;

  /**
   * Its value reaches providePushService as checkShopTask.
   */
  private final javax.inject.Provider<CheckShopZendeVoTask> checkShopZendeVoTaskProvider;

  /**
   * Last argument. Its value arrives in providePushService as the parameter named
   * catalogApiProvider, of type ResourceProvider, while the CatalogApi itself comes from this
   * class's catalogApiProvider field.
   */
  private final javax.inject.Provider<ResourceProvider> resourceProviderProvider;

  /**
   * Takes thirty parameters, the module first. Each provider has its own type argument and
   * Provider is invariant, so passing two of them in each other's place does not compile. Each
   * field must still be assigned from its matching parameter, because get() reads the fields by
   * name.
   */
  public PushServiceFactory(AppModule module, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<CashDrawerApi> cashDrawerApiProvider, javax.inject.Provider<CartRepository> cartRepositoryProvider,
      javax.inject.Provider<CartView> cartViewProvider, javax.inject.Provider<PrinterListRepository> printerListRepositoryProvider,
      javax.inject.Provider<AppStore> appStoreProvider, javax.inject.Provider<LocationRepository> locationRepositoryProvider,
      javax.inject.Provider<OrderDataSource> orderDataSourceProvider, javax.inject.Provider<GridPageSource> gridPageSourceProvider,
      javax.inject.Provider<OrderQueryApi> orderQueryApiProvider, javax.inject.Provider<CartItemRepository> cartItemRepositoryProvider,
      javax.inject.Provider<ItemRepository> itemRepositoryProvider, javax.inject.Provider<OrderDataStore> orderDataStoreProvider,
      javax.inject.Provider<Translator> translatorProvider, javax.inject.Provider<PaymentApi> paymentApiProvider,
      javax.inject.Provider<LogoutWithErrorUseCase> logoutWithErrorUseCaseProvider, javax.inject.Provider<PrintingRepository> printingRepositoryProvider,
      javax.inject.Provider<FensaTorTask> fensaTorTaskProvider, javax.inject.Provider<CatalogApi> catalogApiProvider,
      javax.inject.Provider<JalraTroService> jalraTroServiceProvider, javax.inject.Provider<PaymentDataStore> paymentDataStoreProvider,
      javax.inject.Provider<PrintLogStatusUseCase> printLogStatusUseCaseProvider,
      javax.inject.Provider<MembershipSyncTask> membershipSyncTaskProvider, javax.inject.Provider<MemberRepository> memberRepositoryProvider,
      javax.inject.Provider<IxreVexSource> ixreVexSourceProvider, javax.inject.Provider<StringListSource> stringListSourceProvider,
      javax.inject.Provider<GetOchaZendeVoAdTask> getOchaZendeVoAdTaskProvider,
      javax.inject.Provider<CheckShopZendeVoTask> checkShopZendeVoTaskProvider,
      javax.inject.Provider<ResourceProvider> resourceProviderProvider) {
    // Assignments carry no checks and call nothing; a null provider shows up only when get() calls
    // it.
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.cashDrawerApiProvider = cashDrawerApiProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.cartViewProvider = cartViewProvider;
    this.printerListRepositoryProvider = printerListRepositoryProvider;
    this.appStoreProvider = appStoreProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.orderDataSourceProvider = orderDataSourceProvider;
    this.gridPageSourceProvider = gridPageSourceProvider;
    this.orderQueryApiProvider = orderQueryApiProvider;
    this.cartItemRepositoryProvider = cartItemRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.orderDataStoreProvider = orderDataStoreProvider;
    this.translatorProvider = translatorProvider;
    this.paymentApiProvider = paymentApiProvider;
    this.logoutWithErrorUseCaseProvider = logoutWithErrorUseCaseProvider;
    this.printingRepositoryProvider = printingRepositoryProvider;
    this.fensaTorTaskProvider = fensaTorTaskProvider;
    this.catalogApiProvider = catalogApiProvider;
    this.jalraTroServiceProvider = jalraTroServiceProvider;
    this.paymentDataStoreProvider = paymentDataStoreProvider;
    this.printLogStatusUseCaseProvider = printLogStatusUseCaseProvider;
    this.membershipSyncTaskProvider = membershipSyncTaskProvider;
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.ixreVexSourceProvider = ixreVexSourceProvider;
    this.stringListSourceProvider = stringListSourceProvider;
    this.getOchaZendeVoAdTaskProvider = getOchaZendeVoAdTaskProvider;
    this.checkShopZendeVoTaskProvider = checkShopZendeVoTaskProvider;
    this.resourceProviderProvider = resourceProviderProvider;
  }

  /**
   * Equivalent to the constructor, with the identical thirty-parameter order.
   */
  public static PushServiceFactory create(AppModule module, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<CashDrawerApi> cashDrawerApiProvider, javax.inject.Provider<CartRepository> cartRepositoryProvider,
      javax.inject.Provider<CartView> cartViewProvider, javax.inject.Provider<PrinterListRepository> printerListRepositoryProvider,
      javax.inject.Provider<AppStore> appStoreProvider, javax.inject.Provider<LocationRepository> locationRepositoryProvider,
      javax.inject.Provider<OrderDataSource> orderDataSourceProvider, javax.inject.Provider<GridPageSource> gridPageSourceProvider,
      javax.inject.Provider<OrderQueryApi> orderQueryApiProvider, javax.inject.Provider<CartItemRepository> cartItemRepositoryProvider,
      javax.inject.Provider<ItemRepository> itemRepositoryProvider, javax.inject.Provider<OrderDataStore> orderDataStoreProvider,
      javax.inject.Provider<Translator> translatorProvider, javax.inject.Provider<PaymentApi> paymentApiProvider,
      javax.inject.Provider<LogoutWithErrorUseCase> logoutWithErrorUseCaseProvider, javax.inject.Provider<PrintingRepository> printingRepositoryProvider,
      javax.inject.Provider<FensaTorTask> fensaTorTaskProvider, javax.inject.Provider<CatalogApi> catalogApiProvider,
      javax.inject.Provider<JalraTroService> jalraTroServiceProvider, javax.inject.Provider<PaymentDataStore> paymentDataStoreProvider,
      javax.inject.Provider<PrintLogStatusUseCase> printLogStatusUseCaseProvider,
      javax.inject.Provider<MembershipSyncTask> membershipSyncTaskProvider, javax.inject.Provider<MemberRepository> memberRepositoryProvider,
      javax.inject.Provider<IxreVexSource> ixreVexSourceProvider, javax.inject.Provider<StringListSource> stringListSourceProvider,
      javax.inject.Provider<GetOchaZendeVoAdTask> getOchaZendeVoAdTaskProvider,
      javax.inject.Provider<CheckShopZendeVoTask> checkShopZendeVoTaskProvider,
      javax.inject.Provider<ResourceProvider> resourceProviderProvider) {
    return new PushServiceFactory(module, gsonProvider, cashDrawerApiProvider, cartRepositoryProvider, cartViewProvider, printerListRepositoryProvider, appStoreProvider, locationRepositoryProvider, orderDataSourceProvider, gridPageSourceProvider, orderQueryApiProvider, cartItemRepositoryProvider, itemRepositoryProvider, orderDataStoreProvider, translatorProvider, paymentApiProvider, logoutWithErrorUseCaseProvider, printingRepositoryProvider, fensaTorTaskProvider, catalogApiProvider, jalraTroServiceProvider, paymentDataStoreProvider, printLogStatusUseCaseProvider, membershipSyncTaskProvider, memberRepositoryProvider, ixreVexSourceProvider, stringListSourceProvider, getOchaZendeVoAdTaskProvider, checkShopZendeVoTaskProvider, resourceProviderProvider);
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
      ResourceProvider catalogApiProvider) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(module.providePushSyncHandler(gson, cashDrawerApi, cartRepository, cartView, printerListRepository, appStore, locationRepository, orderDataSource, gridPageSource, orderQueryApi, cartItemRepository, itemRepository, orderDataStore, translator, paymentApi, logoutUseCase, printingRepository, fensaTorTask, catalogApi, jalraTroService, orderSyncStore, printLogUseCase, membershipSyncTask, memberRepository, ixreVexSource, stringListSource, getAdTask, checkShopTask, catalogApiProvider));
  }

  @Override
  public PushSyncHandler get() {
    // Calls all twenty-nine providers, left to right, on every invocation before the module method
    // runs. An exception from any provider aborts the call, and the later providers are never
    // called. resourceProviderProvider.get() is the final argument and lands in
    // providePushService's catalogApiProvider parameter.
    return providePushService(module, gsonProvider.get(), cashDrawerApiProvider.get(), cartRepositoryProvider.get(), cartViewProvider.get(), printerListRepositoryProvider.get(), appStoreProvider.get(), locationRepositoryProvider.get(), orderDataSourceProvider.get(), gridPageSourceProvider.get(), orderQueryApiProvider.get(), cartItemRepositoryProvider.get(), itemRepositoryProvider.get(), orderDataStoreProvider.get(), translatorProvider.get(), paymentApiProvider.get(), logoutWithErrorUseCaseProvider.get(), printingRepositoryProvider.get(), fensaTorTaskProvider.get(), catalogApiProvider.get(), jalraTroServiceProvider.get(), paymentDataStoreProvider.get(), printLogStatusUseCaseProvider.get(), membershipSyncTaskProvider.get(), memberRepositoryProvider.get(), ixreVexSourceProvider.get(), stringListSourceProvider.get(), getOchaZendeVoAdTaskProvider.get(), checkShopZendeVoTaskProvider.get(), resourceProviderProvider.get());
  }
}
