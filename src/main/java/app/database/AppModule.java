/*
 * Builds the concrete objects behind the app's data interfaces. Each provide method takes its
 * collaborators as parameters and returns a newly constructed implementation typed as an
 * interface, so callers depend only on that interface. The factory classes in this package call
 * these methods with values pulled from their providers and reject a null result. The int given to
 * the constructor matters only for the cart and order data stores, where it chooses between the
 * mode-0 classes and the Slave classes built on CriticalDbManager and PosRepository. Every other
 * method builds the same class whatever the mode.
 */
package app.database;

import android.app.Application;

import com.google.gson.Gson;

import app.advertising.AdvertisingGateway;
import advertising.api.AdvertisingGatewayImpl;
import advertising.api.AdvertisingRemote;
import app.items2.AccountInfoSource;
import app.obtarex.AccountInfoAdapter;
import app.obtarex.AccountInfoLoader;
import app.base.ResourceProvider;
import app.cart.LoginTokenStore;
import app.cart.SlaveCartDataStoreImpl;
import app.cart.SlaveOrderDataStore;
import app.cart.datastore.CartDataStoreImpl;
import app.cart.datastore.QrCodeRepository;
import app.cart.hostdata.CartDbSyncer;
import app.cart.hostdata.HostClientPresenter;
import app.cart.hostdata.HostInfoRepository;
import app.flags.CartSyncable;
import app.catalog.CatalogApi;
import app.cashdrawer.api.CashDrawerApi;
import app.category.CategoryPresenter;
import app.category.CategoryRemoteDataSource;
import app.daldedor.ChainShopRepository;
import app.daldedor.DaldeDorBranchApi;
import daldedor.repo.DaldeDorDataStore;
import app.commondata.api.CommonDataApi;
import app.common.data.CommonDataVersionStore;
import app.data.order.OrderDataSource;
import app.data.service.JalraTroService;
import delivery.DeliveryOrderApi;
import delivery.DeliveryOrderDataSource;
import app.delivery.cart2.IxreVexRepository;
import datasource.IxreVexSource;
import app.ixrevex.IxreVexApi;
import app.discount.DiscountApiClient;
import app.discount.DiscountRepositoryImpl;
import app.zendevo.ad.ZendeVoAdPreference;
import app.milavio.CheckShopZendeVoTask;
import app.milavio.GetOchaZendeVoAdTask;
import app.di.factory.PrintLogStatusUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import extrafee.ExtraFeeApi;
import extrafee.ExtraFeeRepository;
import app.gcache.Cache;
import app.grid.repo.GridPageApi;
import app.grid.repo.GridPageRepository;
import app.grid.source.GridPageSource;
import app.inventory2.IngredientStockRepository;
import app.inventory2.InventoryRemoteDataSource;
import app.inject.lordatia.LordaTiaRepository;
import app.items.ItemRepositoryImpl;
import app.items.ItemSyncManager;
import app.itemmodifier.ItemModifierInteractor;
import app.itemmodifier.ModifierRepository;
import app.log5.Logger3;
import app.login.LoginLocalStore;
import app.login.LogoutWithErrorUseCase;
import app.login.FensaTorTask;
import app.login.data.LoginCredentialCache;
import app.login.data.VersionCheckCache;
import app.member.MemberRepository;
import app.membership.MembershipDataStore;
import app.membership.MembershipRepository;
import app.membership.query.MembershipSyncTask;
import app.notification.NotificationRepository;
import app.order.OrderDataStore;
import app.order.OrderInteractor;
import app.order.PaymentRepository;
import app.order.paging.OrderPagingService;
import app.order.datastore.PaymentDataStore;
import app.orderquery.OrderQueryApi;
import app.payment.PaymentApi;
import app.permission2.PermissionRepository;
import app.permission2.UserPermissionPresenter;
import app.pos.CartView;
import app.pos.Lifecycle;
import app.pos.LoginStore;
import app.pos.OrderView;
import app.pos.PosRepository;
import app.printer.interactor.PrinterInteractor;
import app.printer.interactor.PrinterSyncRepository;
import app.printlog.PrintLogInteractor;
import app.printlog.PrintLogRepository;
import app.printsetting.PrintSettingRepository;
import app.printsetting.impl.PrintSettingRepositoryImpl;
import app.productcategory.AppSettingsStore;
import app.productcategory.LocationDataStore;
import app.productcategory.ProductCategoryRepository;
import app.productcategory.SettingDataStoreImpl;
import app.productcategory.ShopCategoryPresenter;
import app.remote2.ApiService;
import app.report.api.StoreDataApi;
import app.search.StringListSource;
import app.shop.api.ShopService;
import app.shop.repository.ShopSubscriptionRepository;
import app.staff.StaffApi;
import app.staff.StaffRepository;
import app.stats.StatsService;
import app.stockunit.StockUnitRepository;
import app.stockunit.StockUnitRepository2;
import app.storage2.AppStore;
import app.storage2.CacheStore;
import app.storage2.ItemCache;
import app.storage2.ItemRepository;
import app.storage2.DetailRepository;
import app.storage2.TransactionCache;
import app.subscription2.SubscriptionClient;
import app.sync.config.FreeTrialReplyHandler;
import app.sync.config.ServiceConfigApplier;
import app.sync.config.TimeRecordRepository;
import app.sync.remote.RemoteSyncApi;
import app.table.TableManager;
import app.table.TableRepository;
import app.tablemanager.LocationRepository;
import app.version.DataVersionProvider;
import login.api.LoginRequest;
import app.login.repository.VersionCheckDataStore;
import login.api.VersionCheckRepository;
import jalratro.CartItemRepository;
import catalog.ProductCatalog;
import app.cashdrawer.repo.CashDrawerRepository;
import app.cashdrawer.repo.CashDrawerRepository2;
import order.tax.TaxApi;
import order.tax.TaxPresenter;
import printing2.PrintingRepository;
import printer.api.PrinterCallback;
import printer.api.PrinterInfoGateway;
import printer.api.PrinterPredicate;
import printer.api.PrinterStatusService;
import printer.repository.PrinterListRepository;
import report.CachedReportApi;
import report.ReportApi;
import setting.SettingRepository;
import translation.Translator;
import com.ixtefen.android.ocha.framework.service.push.PushCommandHandler;
import com.ixtefen.android.ocha.framework.service.push.PushSyncHandler;

/**
 * Holds no state beyond its two constructor values, and every provide method builds a new object
 * per call, so any sharing of instances has to come from the caller.
 */
public class AppModule {

    private final String name;

    /**
     * Read only by provideCartDataStore and provideOrderDataStore. 0 picks CartDataStoreImpl and
     * OrderDataStore; any other value, negative included, picks SlaveCartDataStoreImpl and
     * SlaveOrderDataStore.
     */
    private final int mode;

    /**
     * Both values are final, so a module keeps its mode for life, and switching store families
     * takes a new AppModule and new stores.
     */
    public AppModule(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    /**
     * Example: with mode 1 the result is SlaveCartDataStoreImpl, built from criticalDbManager,
     * eventBus, qrCodeRepository and posRepository. objectStore and cartRepository feed only the
     * mode-0 branch.
     */
    public app.cart3.CartRepository provideCartDataStore(ObjectStore objectStore, CriticalDbManager criticalDbManager, EventBus eventBus, app.cart.datastore.CartRepository cartRepository, QrCodeRepository qrCodeRepository, PosRepository posRepository) {
        // Runs before the branch, so the mode is logged under the DaoModule tag whichever store is
        // built.
        Logger3.log("DaoModule", "provideCartDataStore,mMode=" + this.mode);
        // Mode 0 uses the local data stores, any other mode the slave ones
        if(this.mode == 0)
            return new CartDataStoreImpl(objectStore, eventBus, cartRepository, qrCodeRepository);
        else
            return new SlaveCartDataStoreImpl(criticalDbManager, eventBus, qrCodeRepository, posRepository);
    }

    /**
     * Same mode test as provideCartDataStore, but without the log call. Mode 0 needs both
     * ObjectStore arguments, while the other branch needs criticalDbManager and posRepository and
     * leaves otherObjectStore out.
     */
    public app.order.OrderDataStore provideOrderDataStore(Cache cache, Gson gson, ObjectStore objectStore, ObjectStore otherObjectStore, EventBus eventBus, OrderInteractor orderInteractor, CriticalDbManager criticalDbManager, PosRepository posRepository) {
        if(this.mode == 0)
        {
            // The two ObjectStore arguments are passed in parameter order, objectStore first, so
            // swapping them at the call site changes which store OrderDataStore receives in each
            // slot.
            OrderDataStore orderDatastore = new OrderDataStore(objectStore, otherObjectStore, cache, eventBus, orderInteractor, gson);
            return orderDatastore;
        }
        else
        {
            // Constructor order differs from the parameter list: criticalDbManager, eventBus and
            // posRepository come first, then cache, gson, objectStore and orderInteractor.
            SlaveOrderDataStore slaveOrderDataStore = new SlaveOrderDataStore(criticalDbManager, eventBus, posRepository, cache, gson, objectStore, orderInteractor);
            return slaveOrderDataStore;
        }
    }

    public PrintSettingRepository providePrintSettingRepository(Cache cache, Gson gson, EventBus eventBus) {
        return new PrintSettingRepositoryImpl(cache, gson, eventBus);
    }

    /**
     * Returns ProductCategoryRepository typed as ItemCache; provideTransactionCache takes the same
     * two inputs but builds a different class.
     */
    public ItemCache provideItemCache(ObjectStore objectStore, SettingRepository settingRepository) {
        return new ProductCategoryRepository(objectStore, settingRepository);
    }

    /**
     * Returns a PushCommandHandler as the Translator, with gson as its only input.
     */
    public Translator provideTranslator(Gson gson) {
        return new PushCommandHandler(gson);
    }

    /**
     * Returns a CachedReportApi built on reportApi, cache and gson, typed as StatsService.
     */
    StatsService provideStatsService(ReportApi reportApi, Cache cache, Gson gson) {
        return new CachedReportApi(reportApi, cache, gson);
    }

    /**
     * Takes no inputs, and each call returns a new ServiceConfigApplier.
     */
    PrinterPredicate providePrinterPredicate() {
        return new ServiceConfigApplier();
    }

    /**
     * Same inputs as provideItemCache, but returns ShopCategoryPresenter as the TransactionCache.
     */
    public TransactionCache provideTransactionCache(ObjectStore objectStore, SettingRepository settingRepository) {
        return new ShopCategoryPresenter(objectStore, settingRepository);
    }
    /**
     * orderDataStore and jalraTroService are the types provideOrderDataStore and
     * provideJalraTroService return, so the caller must be able to supply those before this one.
     */
    public AppStore provideAppStore(Application application, Cache cache, Gson gson, ObjectStore objectStore, EventBus eventBus, SettingRepository settingRepository, app.order.OrderDataStore orderDataStore, JalraTroService jalraTroService) {
        // The ZendeVoAdPreference instance is looked up with the application context on every call
        // and passed first, ahead of the injected arguments.
        return new SettingDataStoreImpl(ZendeVoAdPreference.Companion.getInstance(application.getApplicationContext()), cache, gson, objectStore, eventBus, settingRepository, orderDataStore, jalraTroService);
    }

    /**
     * Ignores mode and always returns SlaveCartDataStoreImpl, built from the same four
     * collaborators as the non-zero branch of provideCartDataStore.
     */
    public CartView provideCartView(CriticalDbManager criticalDbManager, EventBus eventBus, PosRepository posRepository, QrCodeRepository qrCodeRepository, ObjectStore objectStore) {
        return new SlaveCartDataStoreImpl(criticalDbManager, eventBus, qrCodeRepository, posRepository);
    }

    /**
     * Parameters arrive as gson then cache, but LoginTokenStore takes cache first.
     */
    LoginStore provideLoginStore(Gson gson, Cache cache) {
        return new LoginTokenStore(cache, gson);
    }

    /**
     * Ignores mode and always returns SlaveOrderDataStore, with the same arguments in the same
     * order as the non-zero branch of provideOrderDataStore.
     */
    public OrderView provideOrderView(Cache cache, Gson gson, ObjectStore objectStore, EventBus eventBus, OrderInteractor orderInteractor, CriticalDbManager criticalDbManager, PosRepository posRepository) {
        return new SlaveOrderDataStore(criticalDbManager, eventBus, posRepository, cache, gson, objectStore, orderInteractor);
    }

    /**
     * Returns StaffRepository built on staffApi, typed as ShopService.
     */
    public ShopService provideShopService(ObjectStore objectStore, EventBus eventBus, StaffApi staffApi) {
        return new StaffRepository(objectStore, eventBus, staffApi);
    }

    LoginLocalStore provideLoginLocalStore(Cache cache, Gson gson) {
        return new LoginCredentialCache(cache, gson);
    }

    /**
     * The injected StockUnitRepository is handed into a new StockUnitRepository2, which is exposed
     * as CatalogApi.
     */
    CatalogApi provideCatalogApi(ObjectStore objectStore, EventBus eventBus, StockUnitRepository stockUnitRepository) {
        return new StockUnitRepository2(objectStore, eventBus, stockUnitRepository);
    }

    /**
     * The IxreVexSource is a ShopSubscriptionRepository built on subscriptionClient together with
     * cache, gson and eventBus.
     */
    IxreVexSource provideIxreVexSource(Cache cache, Gson gson, EventBus eventBus, SubscriptionClient subscriptionClient) {
        return new ShopSubscriptionRepository(cache, gson, eventBus, subscriptionClient);
    }

    /**
     * Gathers the types many other methods here return into one PushSyncHandler. itemRepository is
     * the itemrepo.ItemRepository that provideItemModifierRepository returns, not the app.storage2
     * one.
     */
    PushSyncHandler providePushSyncHandler(Gson gson, CashDrawerApi cashDrawerApi, app.cart3.CartRepository cartRepository, CartView cartView, PrinterListRepository printerListRepository, AppStore appStore, LocationRepository locationRepository, OrderDataSource orderDataSource, GridPageSource gridPageSource, OrderQueryApi orderQueryApi, CartItemRepository cartItemRepository, itemrepo.ItemRepository itemRepository, app.order.OrderDataStore orderDataStore, Translator translator, PaymentApi paymentApi, LogoutWithErrorUseCase logoutWithErrorUseCase, PrintingRepository printingRepository, FensaTorTask fensaTorTask, CatalogApi catalogApi, JalraTroService jalraTroService, PaymentDataStore paymentDataSource, PrintLogStatusUseCase printLogStatusUseCase, MembershipSyncTask membershipSyncTask, MemberRepository memberRepository, IxreVexSource ixreVexSource, StringListSource stringListSource, GetOchaZendeVoAdTask getOchaZendeVoAdTask, CheckShopZendeVoTask checkShopZendeVoTask, ResourceProvider resourceProvider) {
        // After orderDataStore the constructor order differs from the parameters:
        // printingRepository, paymentApi, logoutWithErrorUseCase, then translator. Keep both lists
        // in step when adding a dependency.
        return new PushSyncHandler(gson, cashDrawerApi, cartRepository, cartView, printerListRepository, appStore, locationRepository, orderDataSource, gridPageSource, orderQueryApi, cartItemRepository, itemRepository, orderDataStore, printingRepository, paymentApi, logoutWithErrorUseCase, translator, fensaTorTask, catalogApi, jalraTroService, paymentDataSource, printLogStatusUseCase, membershipSyncTask, memberRepository, ixreVexSource, stringListSource, getOchaZendeVoAdTask, checkShopZendeVoTask, resourceProvider);
    }

    /**
     * Builds TableManager from objectStore, eventBus and tableRepository only.
     */
    LocationRepository provideLocationRepository(ObjectStore objectStore, CriticalDbManager criticalDbManager, EventBus eventBus, TableRepository tableRepository, PosRepository posRepository) {
        return new TableManager(objectStore, eventBus, tableRepository);
    }

    /**
     * Returns TaxPresenter built on taxApi, typed as OrderDataSource.
     */
    public OrderDataSource provideOrderDataSource(ObjectStore objectStore, EventBus eventBus, TaxApi taxApi) {
        return new TaxPresenter(objectStore, eventBus, taxApi);
    }

    VersionCheckDataStore provideVersionCheckDataSource(Cache cache, Gson gson, VersionCheckRepository versionCheckRepository) {
        return new VersionCheckCache(cache, gson, versionCheckRepository);
    }

    /**
     * Both ObjectStore arguments pass through in parameter order, objectStore first, along with
     * the DataVersionProvider.
     */
    CommonDataApi provideCommonDataApi(ObjectStore objectStore, ObjectStore otherObjectStore, EventBus eventBus, DataVersionProvider dataVersionProvider) {
        return new CommonDataVersionStore(objectStore, otherObjectStore, eventBus, dataVersionProvider);
    }

    /**
     * Returns CashDrawerRepository, which also takes cashDrawerRepository2 and backgroundExecutor
     * besides the store, cache and event bus.
     */
    public ApiService provideApiService(ObjectStore objectStore, Cache cache, EventBus eventBus, CashDrawerRepository2 cashDrawerRepository2, BackgroundExecutor backgroundExecutor) {
        return new CashDrawerRepository(objectStore, cache, eventBus, cashDrawerRepository2, backgroundExecutor);
    }
    /**
     * Returns TimeRecordRepository, typed as PrinterStatusService, with printerGateway and gson
     * after the store and bus.
     */
    PrinterStatusService providePrinterStatusService(ObjectStore objectStore, EventBus eventBus, PrinterInfoGateway printerGateway, Gson gson) {
        return new TimeRecordRepository(objectStore, eventBus, printerGateway, gson);
    }

    public PrintingRepository providePrintingRepository(ObjectStore objectStore, EventBus eventBus, PrinterInteractor printerInteractor) {
        return new PrinterSyncRepository(objectStore, eventBus, printerInteractor);
    }

    /**
     * The parameter is the imported app.notification.NotificationRepository, while the result is
     * the separate app.notification3.NotificationRepository, typed as ProductCatalog.
     */
    public ProductCatalog provideProductCatalog(ObjectStore objectStore, EventBus eventBus, NotificationRepository notificationRepository) {
        return new app.notification3.NotificationRepository(objectStore, eventBus, notificationRepository);
    }

    AdvertisingGateway provideAdvertisingGateway(AdvertisingRemote advertisingRemote) {
        return new AdvertisingGatewayImpl(advertisingRemote);
    }

    /**
     * Returns AppSettingsStore as app.storage2.ItemRepository, not the itemrepo.ItemRepository
     * that provideItemModifierRepository returns.
     */
    public ItemRepository provideItemRepository(Cache cache, Gson gson, ObjectStore objectStore, EventBus eventBus) {
        return new AppSettingsStore(cache, gson, objectStore, eventBus);
    }

    /**
     * Returns CategoryPresenter as jalratro.CartItemRepository.
     */
    public CartItemRepository provideCartItemRepository(ObjectStore objectStore, EventBus eventBus, CategoryRemoteDataSource categoryRemoteDataSource) {
        return new CategoryPresenter(objectStore, eventBus, categoryRemoteDataSource);
    }

    DaldeDorDataStore provideDaldeDorDataStore(Cache cache, Gson gson, DaldeDorBranchApi daldeDorBranchApi) {
        return new ChainShopRepository(cache, gson, daldeDorBranchApi);
    }

    /**
     * The injected setting.SettingRepository goes into a new
     * app.productcategory.SettingRepository, a different class with the same simple name, which is
     * exposed as DetailRepository.
     */
    DetailRepository provideSettingStore(Cache cache, Gson gson, SettingRepository settingRepository, JalraTroService jalraTroService) {
        return new app.productcategory.SettingRepository(cache, gson, settingRepository, jalraTroService);
    }

    /**
     * The two managers are passed swapped: otherCriticalDbManager first, then criticalDbManager.
     */
    CartSyncable provideCartSyncable(CriticalDbManager criticalDbManager, CriticalDbManager otherCriticalDbManager, ObjectStore objectStore, PosRepository posRepository) {
        return new CartDbSyncer(otherCriticalDbManager, criticalDbManager, objectStore, posRepository);
    }

    AccountInfoSource provideAccountInfoSource(AccountInfoLoader accountInfoLoader) {
        return new AccountInfoAdapter(accountInfoLoader);
    }

    /**
     * Returns app.cart6.CartRepository, a third CartRepository type that differs by package from
     * the app.cart3 and app.cart.datastore ones used above.
     */
    app.cart6.CartRepository provideCartRepository(ObjectStore objectStore, EventBus eventBus, IxreVexApi ixreVexApi) {
        return new IxreVexRepository(objectStore, eventBus, ixreVexApi);
    }

    /**
     * Parameters list cache first, but DeliveryOrderDataSource takes objectStore before cache.
     */
    public OrderPagingService provideOrderPagingService(Cache cache, ObjectStore objectStore, EventBus eventBus, DeliveryOrderApi deliveryOrderApi) {
        return new DeliveryOrderDataSource(objectStore, cache, eventBus, deliveryOrderApi);
    }

    public OrderQueryApi provideOrderQueryApi(ObjectStore objectStore, EventBus eventBus, DiscountApiClient discountApiClient) {
        return new DiscountRepositoryImpl(objectStore, eventBus, discountApiClient);
    }

    public PrinterListRepository providePrinterListRepository(ObjectStore objectStore, EventBus eventBus, ExtraFeeApi extraFeeApi) {
        return new ExtraFeeRepository(objectStore, eventBus, extraFeeApi);
    }

    /**
     * Only the application context is passed on, not the Application itself.
     */
    PrinterCallback providePrinterCallback(Application application) {
        return new FreeTrialReplyHandler(application.getApplicationContext());
    }

    /**
     * Two pairs are swapped on the way in: cache goes before gson, and eventBus before
     * posRepository.
     */
    JalraTroService provideJalraTroService(HostInfoRepository hostInfoRepository, Gson gson, Cache cache, PosRepository posRepository, EventBus eventBus, Lifecycle lifecycle) {
        return new HostClientPresenter(hostInfoRepository, cache, gson, eventBus, posRepository, lifecycle);
    }

    /**
     * PaymentApi is backed by an IngredientStockRepository over inventoryRemoteDataSource.
     */
    PaymentApi providePaymentApi(ObjectStore objectStore, EventBus eventBus, InventoryRemoteDataSource inventoryRemoteDataSource) {
        return new IngredientStockRepository(objectStore, eventBus, inventoryRemoteDataSource);
    }

    /**
     * CashDrawerApi is backed by an ItemRepositoryImpl over itemSyncManager.
     */
    public CashDrawerApi provideCashDrawerApi(ObjectStore objectStore, EventBus eventBus, ItemSyncManager itemSyncManager) {
        return new ItemRepositoryImpl(objectStore, eventBus, itemSyncManager);
    }

    /**
     * Takes an AppStore, the type provideAppStore returns, so the caller must obtain that store
     * first.
     */
    public CacheStore provideCacheStore(ObjectStore objectStore, EventBus eventBus, SettingRepository settingRepository, AppStore appStore) {
        return new LocationDataStore(objectStore, eventBus, settingRepository, appStore);
    }

    /**
     * Both ObjectStores pass through in parameter order, and the remaining arguments keep their
     * order as well.
     */
    MemberRepository provideMemberRepository(ObjectStore objectStore, ObjectStore otherObjectStore, EventBus eventBus, MembershipRepository membershipRepository, Gson gson, Cache cache) {
        return new MembershipDataStore(objectStore, otherObjectStore, eventBus, membershipRepository, gson, cache);
    }

    /**
     * Returns itemrepo.ItemRepository, the type providePushSyncHandler takes as itemRepository.
     */
    itemrepo.ItemRepository provideItemModifierRepository(ObjectStore objectStore, EventBus eventBus, ItemModifierInteractor itemModifierInteractor) {
        return new ModifierRepository(objectStore, eventBus, itemModifierInteractor);
    }

    public GridPageSource provideGridPageSource(ObjectStore objectStore, EventBus eventBus, GridPageApi gridPageApi) {
        return new GridPageRepository(objectStore, eventBus, gridPageApi);
    }

    /**
     * PaymentDataStore is built as a PaymentRepository, with arguments in parameter order and
     * orderInteractor first.
     */
    PaymentDataStore providePaymentDataSource(OrderInteractor orderInteractor, Cache cache, Gson gson, EventBus eventBus) {
        return new PaymentRepository(orderInteractor, cache, gson, eventBus);
    }

    /**
     * StringListSource is a UserPermissionPresenter over permissionRepository.
     */
    StringListSource provideStringListSource(ObjectStore objectStore, EventBus eventBus, Gson gson, PermissionRepository permissionRepository) {
        return new UserPermissionPresenter(objectStore, eventBus, gson, permissionRepository);
    }

    /**
     * The injected app.inject.lordatia.LordaTiaRepository is passed, along with loginRequest, into
     * a new app.lordatia.LordaTiaRepository, a different class with the same simple name.
     */
    StoreDataApi provideStoreDataApi(Cache cache, Gson gson, LordaTiaRepository lordaTiaRepository, LoginRequest loginRequest) {
        return new app.lordatia.LordaTiaRepository(cache, gson, lordaTiaRepository, loginRequest);
    }

    /**
     * RemoteSyncApi is backed by a PrintLogRepository over printLogInteractor.
     */
    RemoteSyncApi provideRemoteSyncApi(ObjectStore objectStore, EventBus eventBus, PrintLogInteractor printLogInteractor) {
        return new PrintLogRepository(objectStore, eventBus, printLogInteractor);
    }
}
