/*
 * Builds DataSyncJob instances for dependency injection. It holds one javax.inject Provider per
 * constructor argument of DataSyncJob. Each get() call pulls a value from every one of them and
 * passes the results to provideInstance, which constructs a fresh job. create and the constructor
 * only store the providers, so no dependency is resolved until get() runs. Argument order is the
 * same in the constructor, create, get, provideInstance and DataSyncJob's constructor, and Java
 * matches arguments by that position, not by name.
 */
package app.sync.job;

import app.membership.query.MembershipSyncTask;

import app.di.factory.PrintLogStatusUseCase;

import app.storage2.AppStore;
import app.storage2.CacheStore;
import app.storage2.ItemCache;
import app.storage2.TransactionCache;

import app.base.ResourceProvider;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.cashdrawer.api.CashDrawerApi;
import app.catalog.CatalogApi;
import ixrevex.CartListTask;
import app.cart3.CartRepository;
import app.commondata.api.CommonDataApi;
import app.data.order.OrderDataSource;
import app.data.service.JalraTroService;
import app.order.OrderDataStore;
import app.eventbinding.EventBus;
import app.grid.source.GridPageSource;
import app.member.MemberRepository;
import app.orderquery.OrderQueryApi;
import app.payment.PaymentApi;
import printing2.PrintingRepository;
import app.search.StringListSource;
import app.sync.remote.RemoteSyncApi;
import app.tablemanager.LocationRepository;
import jalratro.CartItemRepository;
import itemrepo.ItemRepository;
import printer.repository.PrinterListRepository;

import javax.inject.Provider;

/**
 * Implements Provider in raw form; get() narrows the return type to DataSyncJob, which callers see
 * when they hold this class by its own type.
 */
public final class DataSyncJobProvider implements Provider {
  /**
   * Its value is resolved on every get() and forwarded as the first argument to DataSyncJob's
   * constructor.
   */
  private final Provider<EventBus> eventBusProvider;
  /**
   * Its CommonDataApi becomes the job's source of both remote and local version numbers.
   */
  private final Provider<CommonDataApi> localVersionsProvider;
  private final Provider<CartItemRepository> categorySyncProvider;
  private final Provider<CashDrawerApi> itemSyncProvider;
  private final Provider<OrderQueryApi> discountSyncProvider;
  private final Provider<PrinterListRepository> extraFeeSyncProvider;
  /**
   * Its CartRepository is used by the job in both sync phases and for the printing-log device IDs.
   */
  private final Provider<CartRepository> jalraTroProvider;
  private final Provider<GridPageSource> gridLayoutSyncProvider;
  private final Provider<OrderDataSource> fennoRaProvider;
  private final Provider<OrderDataStore> orderSyncProvider;
  private final Provider<AppStore> settingRepoProvider;
  private final Provider<ItemRepository> modifierSyncProvider;
  private final Provider<PaymentApi> ingredientSyncProvider;
  private final Provider<PrintingRepository> printerSyncProvider;
  private final Provider<TransactionCache> configRepoProvider;
  private final Provider<ItemCache> dataRepoProvider;
  private final Provider<CacheStore> syncInfoRepoProvider;
  private final Provider<LocationRepository> tableSyncProvider;
  private final Provider<CatalogApi> stockUnitSyncProvider;
  private final Provider<CartListTask> printerInfoSyncProvider;
  private final Provider<RemoteSyncApi> remoteSyncProvider;
  /**
   * Its PrintLogStatusUseCase is the instance that receives downloaded print logs through its
   * printLogs field.
   */
  private final Provider<PrintLogStatusUseCase> fensaTorProvider;
  private final Provider<MemberRepository> memberSyncProvider;
  /**
   * The resolved executor ends up in BaseTask through DataSyncJob's super call rather than in a
   * DataSyncJob field.
   */
  private final Provider<BackgroundExecutor> executorProvider;
  /**
   * This field wraps a SchedulerProvider; get() unwraps one level and passes the SchedulerProvider
   * itself on to BaseTask.
   */
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<MembershipSyncTask> metadataJobProvider;
  private final Provider<JalraTroService> cartLineSyncProvider;
  private final Provider<StringListSource> appMetadataSyncProvider;
  /**
   * A Provider of ResourceProvider; the unwrapped ResourceProvider is what the job queries for
   * application type and client mode.
   */
  private final Provider<ResourceProvider> appTypeProvider;

  /**
   * Only stores the 29 providers and invokes none of them. A null or failing provider therefore
   * surfaces at get(), not here.
   */
  public DataSyncJobProvider(
      Provider<EventBus> eventBusProvider,
      Provider<CommonDataApi> localVersionsProvider,
      Provider<CartItemRepository> categorySyncProvider,
      Provider<CashDrawerApi> itemSyncProvider,
      Provider<OrderQueryApi> discountSyncProvider,
      Provider<PrinterListRepository> extraFeeSyncProvider,
      Provider<CartRepository> jalraTroProvider,
      Provider<GridPageSource> gridLayoutSyncProvider,
      Provider<OrderDataSource> fennoRaProvider,
      Provider<OrderDataStore> orderSyncProvider,
      Provider<AppStore> settingRepoProvider,
      Provider<ItemRepository> modifierSyncProvider,
      Provider<PaymentApi> ingredientSyncProvider,
      Provider<PrintingRepository> printerSyncProvider,
      Provider<TransactionCache> configRepoProvider,
      Provider<ItemCache> dataRepoProvider,
      Provider<CacheStore> syncInfoRepoProvider,
      Provider<LocationRepository> tableSyncProvider,
      Provider<CatalogApi> stockUnitSyncProvider,
      Provider<CartListTask> printerInfoSyncProvider,
      Provider<RemoteSyncApi> remoteSyncProvider,
      Provider<PrintLogStatusUseCase> fensaTorProvider,
      Provider<MemberRepository> memberSyncProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<MembershipSyncTask> metadataJobProvider,
      Provider<JalraTroService> cartLineSyncProvider,
      Provider<StringListSource> appMetadataSyncProvider,
      Provider<ResourceProvider> appTypeProvider) {
    this.eventBusProvider = eventBusProvider;
    this.localVersionsProvider = localVersionsProvider;
    this.categorySyncProvider = categorySyncProvider;
    this.itemSyncProvider = itemSyncProvider;
    this.discountSyncProvider = discountSyncProvider;
    this.extraFeeSyncProvider = extraFeeSyncProvider;
    this.jalraTroProvider = jalraTroProvider;
    this.gridLayoutSyncProvider = gridLayoutSyncProvider;
    this.fennoRaProvider = fennoRaProvider;
    this.orderSyncProvider = orderSyncProvider;
    this.settingRepoProvider = settingRepoProvider;
    this.modifierSyncProvider = modifierSyncProvider;
    this.ingredientSyncProvider = ingredientSyncProvider;
    this.printerSyncProvider = printerSyncProvider;
    this.configRepoProvider = configRepoProvider;
    this.dataRepoProvider = dataRepoProvider;
    this.syncInfoRepoProvider = syncInfoRepoProvider;
    this.tableSyncProvider = tableSyncProvider;
    this.stockUnitSyncProvider = stockUnitSyncProvider;
    this.printerInfoSyncProvider = printerInfoSyncProvider;
    this.remoteSyncProvider = remoteSyncProvider;
    this.fensaTorProvider = fensaTorProvider;
    this.memberSyncProvider = memberSyncProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
    this.metadataJobProvider = metadataJobProvider;
    this.cartLineSyncProvider = cartLineSyncProvider;
    this.appMetadataSyncProvider = appMetadataSyncProvider;
    this.appTypeProvider = appTypeProvider;
  }

  @Override
  public DataSyncJob get() {
    // Every call resolves all 29 providers in argument order and builds a new DataSyncJob, so two
    // calls never return the same job. Whether those jobs share collaborators depends on what each
    // wrapped provider returns.
    return provideInstance(
        eventBusProvider.get(),
        localVersionsProvider.get(),
        categorySyncProvider.get(),
        itemSyncProvider.get(),
        discountSyncProvider.get(),
        extraFeeSyncProvider.get(),
        jalraTroProvider.get(),
        gridLayoutSyncProvider.get(),
        fennoRaProvider.get(),
        orderSyncProvider.get(),
        settingRepoProvider.get(),
        modifierSyncProvider.get(),
        ingredientSyncProvider.get(),
        printerSyncProvider.get(),
        configRepoProvider.get(),
        dataRepoProvider.get(),
        syncInfoRepoProvider.get(),
        tableSyncProvider.get(),
        stockUnitSyncProvider.get(),
        printerInfoSyncProvider.get(),
        remoteSyncProvider.get(),
        fensaTorProvider.get(),
        memberSyncProvider.get(),
        executorProvider.get(),
        schedulerProvider.get(),
        metadataJobProvider.get(),
        cartLineSyncProvider.get(),
        appMetadataSyncProvider.get(),
        appTypeProvider.get());
  }

  /**
   * Equivalent to the constructor: it stores the providers without calling any of them, and get()
   * still has to be called to obtain a job.
   */
  public static DataSyncJobProvider create(
      Provider<EventBus> eventBusProvider,
      Provider<CommonDataApi> localVersionsProvider,
      Provider<CartItemRepository> categorySyncProvider,
      Provider<CashDrawerApi> itemSyncProvider,
      Provider<OrderQueryApi> discountSyncProvider,
      Provider<PrinterListRepository> extraFeeSyncProvider,
      Provider<CartRepository> jalraTroProvider,
      Provider<GridPageSource> gridLayoutSyncProvider,
      Provider<OrderDataSource> fennoRaProvider,
      Provider<OrderDataStore> orderSyncProvider,
      Provider<AppStore> settingRepoProvider,
      Provider<ItemRepository> modifierSyncProvider,
      Provider<PaymentApi> ingredientSyncProvider,
      Provider<PrintingRepository> printerSyncProvider,
      Provider<TransactionCache> configRepoProvider,
      Provider<ItemCache> dataRepoProvider,
      Provider<CacheStore> syncInfoRepoProvider,
      Provider<LocationRepository> tableSyncProvider,
      Provider<CatalogApi> stockUnitSyncProvider,
      Provider<CartListTask> printerInfoSyncProvider,
      Provider<RemoteSyncApi> remoteSyncProvider,
      Provider<PrintLogStatusUseCase> fensaTorProvider,
      Provider<MemberRepository> memberSyncProvider,
      Provider<BackgroundExecutor> executorProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<MembershipSyncTask> metadataJobProvider,
      Provider<JalraTroService> cartLineSyncProvider,
      Provider<StringListSource> appMetadataSyncProvider,
      Provider<ResourceProvider> appTypeProvider) {
    return new DataSyncJobProvider(
        eventBusProvider,
        localVersionsProvider,
        categorySyncProvider,
        itemSyncProvider,
        discountSyncProvider,
        extraFeeSyncProvider,
        jalraTroProvider,
        gridLayoutSyncProvider,
        fennoRaProvider,
        orderSyncProvider,
        settingRepoProvider,
        modifierSyncProvider,
        ingredientSyncProvider,
        printerSyncProvider,
        configRepoProvider,
        dataRepoProvider,
        syncInfoRepoProvider,
        tableSyncProvider,
        stockUnitSyncProvider,
        printerInfoSyncProvider,
        remoteSyncProvider,
        fensaTorProvider,
        memberSyncProvider,
        executorProvider,
        schedulerProvider,
        metadataJobProvider,
        cartLineSyncProvider,
        appMetadataSyncProvider,
        appTypeProvider);
  }

  /**
   * Builds the job directly from resolved dependencies. The names executor and scheduler here
   * match executorProvider and schedulerProvider in the fields.
   */
  public static DataSyncJob provideInstance(
      EventBus eventBus,
      CommonDataApi localVersions,
      CartItemRepository categorySync,
      CashDrawerApi itemSync,
      OrderQueryApi discountSync,
      PrinterListRepository extraFeeSync,
      CartRepository jalraTro,
      GridPageSource gridLayoutSync,
      OrderDataSource fennoRa,
      OrderDataStore orderSync,
      AppStore settingRepo,
      ItemRepository modifierSync,
      PaymentApi ingredientSync,
      PrintingRepository printerSync,
      TransactionCache configRepo,
      ItemCache dataRepo,
      CacheStore syncInfoRepo,
      LocationRepository tableSync,
      CatalogApi stockUnitSync,
      CartListTask printerInfoSync,
      RemoteSyncApi remoteSync,
      PrintLogStatusUseCase fensaTor,
      MemberRepository memberSync,
      BackgroundExecutor executor,
      SchedulerProvider scheduler,
      MembershipSyncTask metadataJob,
      JalraTroService cartLineSync,
      StringListSource appMetadataSync,
      ResourceProvider appTypeProvider) {
    // Arguments pass through by position in DataSyncJob's constructor order, with executor and
    // scheduler placed between memberSync and metadataJob. Reordering either list without the
    // other would hand values to the wrong parameters or fail to compile.
    return new DataSyncJob(
        eventBus,
        localVersions,
        categorySync,
        itemSync,
        discountSync,
        extraFeeSync,
        jalraTro,
        gridLayoutSync,
        fennoRa,
        orderSync,
        settingRepo,
        modifierSync,
        ingredientSync,
        printerSync,
        configRepo,
        dataRepo,
        syncInfoRepo,
        tableSync,
        stockUnitSync,
        printerInfoSync,
        remoteSync,
        fensaTor,
        memberSync,
        executor,
        scheduler,
        metadataJob,
        cartLineSync,
        appMetadataSync,
        appTypeProvider);
  }
}
