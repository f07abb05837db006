/*
 * Builds the app's network-facing services and the objects that wrap them. Most methods come in
 * pairs: a create method turns a Retrofit into a service proxy with retrofit.create, and a provide
 * method wraps such a service in a repository, data source, client or interactor, as
 * createTaxService feeds provideTaxApi through TaxServiceFactory and TaxWrapperFactory. Some
 * provide methods instead build from executors, monitors, the Application or Gson. No method
 * validates its arguments: a null Retrofit fails with a NullPointerException at retrofit.create,
 * while most other arguments go unchecked into a constructor.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.framework.service.advertising.AdvertisingService;
import com.ixtefen.android.ocha.framework.service.appcharge.SubscriptionService;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.cart.ExtensionService;
import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import com.ixtefen.android.ocha.framework.service.category.CategoryService;
import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.delivery.obtarex.ObtaRexService;
import com.ixtefen.android.ocha.framework.service.delivery.ixrevex.service.IxreVexService;
import com.ixtefen.android.ocha.framework.service.discount.DiscountService;
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;
import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;
import com.ixtefen.android.ocha.framework.service.grid.GridService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;
import com.ixtefen.android.ocha.framework.service.item.ItemService;
import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import com.ixtefen.android.ocha.framework.service.membership.MembershipService;
import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationCentreService;
import com.ixtefen.android.ocha.framework.service.order.OrderService;
import com.ixtefen.android.ocha.framework.service.permission.PermissionService;
import com.ixtefen.android.ocha.framework.service.evvarix.EvvaRixService;
import com.ixtefen.android.ocha.framework.service.lordatia.LordaTiaService;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;
import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;
import com.ixtefen.android.ocha.framework.service.report.ReportService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.framework.service.staff.StaffService;
import com.ixtefen.android.ocha.framework.service.table.TableService;
import app.tablemanager.LocationRepository;
import app.tablemanager.TableAreaManager;
import com.ixtefen.android.ocha.framework.service.tax.TaxService;
import com.ixtefen.android.ocha.framework.service.unit.StockUnitService;
import com.ixtefen.android.ocha.framework.service.version.VersionService;
import com.google.gson.Gson;

import advertising.api.AdvertisingRemote;
import app.gcache.Cache;
import app.cart.datastore.CartRepository;
import app.cart.datastore.QrCodeRepository;
import app.cashdrawer.CashDrawerManager;
import app.cashdrawer.repo.CashDrawerRepository2;
import app.category.CategoryRemoteDataSource;
import common.AppCommonInfo;
import app.common.DeviceInfo;
import app.commondata.api.CommonDataApi;
import printer.api.PrinterInfoGateway;
import printer.api.PrinterPredicate;
import printer.api.PrinterSource;
import app.sync.config.FreeTrialConfigSource;
import app.sync.config.ConfigSyncRepository;
import delivery.DeliveryOrderApi;
import app.obtarex.AccountInfoLoader;
import app.ixrevex.IxreVexApi;
import app.discount.DiscountApiClient;
import zendevo.data.ZendeVoRequestImpl;
import zendevo.data.ZendeVoStoreImpl;
import app.zendevo.ad.ZendeVoAdPreference;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.repo.GridPageApi;
import app.cart.hostdata.HostInfoRepository;
import app.imageupload.ImageUploadApi;
import app.imageupload.ImageUploadRemote;
import app.inventory2.InventoryRemoteDataSource;
import app.itemmodifier.ItemModifierInteractor;
import itemrepo.ItemRepository;
import app.items.ItemSyncManager;
import app.sync.job.BackgroundJob;
import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import login.api.VersionCheckRepository;
import app.login.data.LoginApi;
import app.login.data.LoginPrepareApi;
import app.login.data.LoginTokenCache;
import app.login.data.VersionCheckApi;
import app.member.MemberRepository;
import app.membership.MembershipRepository;
import app.membership.query.MembershipSyncTask;
import app.modifier.ItemModifierManager;
import app.monitor.CashMonitor;
import app.monitor.SessionMonitor;
import app.network2.TcpClientProxy;
import app.notification.NotificationRepository;
import app.order.OrderInteractor;
import app.order.OrderDataStore;
import app.report2.ReportSummaryApi;
import app.evvarix.EvvaRixRemoteDataSourceImpl;
import app.evvarix.EvvaRixRepositoryImpl;
import app.pos.Lifecycle;
import app.printer.interactor.PrinterInteractor;
import printer.service.PrinterService2;
import app.binding.model.PrinterGateway;
import app.printlog.PrintLogInteractor;
import app.remote2.ApiService;
import report.ReportApi;
import app.base.ResourceProvider;
import retrofit2.Retrofit;
import setting.SettingRepository;
import app.staff.StaffApi;
import app.grid.model.StagingMenuData;
import app.stockunit.StockUnitRepository;
import app.storage2.AppStore;
import app.subscription2.SubscriptionClient;
import order.tax.TaxApi;
import app.version.DataVersionProvider;

/**
 * Has no fields, so one instance can back every factory in this package without shared state. Its
 * methods are package-private, so code outside this package cannot call them directly; the public
 * factories here expose them.
 */
public class ServicesModule {
    /**
     * LoginService backs two request types, LoginPrepareApi here and LoginApi in
     * provideLoginRequest, each a new wrapper per call around the service that createLoginService
     * supplies.
     */
    LoginPrepareRequest provideLoginPrepareRequest(LoginService loginService) {
        return new LoginPrepareApi(loginService);
    }

    LoginRequest provideLoginRequest(LoginService loginService) {
        return new LoginApi(loginService);
    }

    /**
     * retrofit.create rejects a type that is not an interface with an IllegalArgumentException and
     * otherwise returns a new proxy whose calls go through this Retrofit's base URL, client and
     * converters; the same holds for every createX method in this class.
     */
    LoginService createLoginService(Retrofit retrofit) {
        return retrofit.create(LoginService.class);
    }

    /**
     * LoginTokenCache takes the same three values reordered as cache, gson, schedulerProvider, so
     * a change to either parameter list must keep this mapping.
     */
    LoginTokenDataStore provideLoginTokenDataStore(Gson gson, Cache cache, SchedulerProvider schedulerProvider) {
        return new LoginTokenCache(cache, gson, schedulerProvider);
    }

    /**
     * Wraps the MembershipService from createMembershipService; a new repository is built per
     * call, so sharing one across consumers needs scoping outside this class.
     */
    MembershipRepository provideMembershipRepository(MembershipService service) {
        return new MembershipRepository(service);
    }

    MembershipService createMembershipService(Retrofit retrofit) {
        return retrofit.create(MembershipService.class);
    }

    /**
     * Wraps the proxy from createItemModifierService; provideItemModifierManager builds a
     * different modifier helper from ItemRepository instead.
     */
    ItemModifierInteractor provideItemModifierInteractor(ItemModifierService Service) {
        return new ItemModifierInteractor(Service);
    }

    ItemModifierService createItemModifierService(Retrofit retrofit) {
        return retrofit.create(ItemModifierService.class);
    }

    /**
     * Consumes the proxy from createNotificationCentreService.
     */
    NotificationRepository provideNotificationRepository(NotificationCentreService service) {
        return new NotificationRepository(service);
    }

    NotificationCentreService createNotificationCentreService(Retrofit retrofit) {
        return retrofit.create(NotificationCentreService.class);
    }

    /**
     * OrderService backs two wrappers, OrderInteractor here and DeliveryOrderApi in
     * provideDeliveryOrderApi, both fed by createOrderService.
     */
    OrderInteractor provideOrderInteractor(OrderService service) {
        return new OrderInteractor(service);
    }

    OrderService createOrderService(Retrofit retrofit) {
        return retrofit.create(OrderService.class);
    }

    /**
     * Only the raw proxy is provided; no method in this class wraps PermissionService.
     */
    PermissionService createPermissionService(Retrofit retrofit) {
        return retrofit.create(PermissionService.class);
    }

    /**
     * The method is named for a report API but builds the EvvaRixRepositoryImpl over a
     * ReportSummaryApi.
     */
    app.report2.ReportApi provideEvvaRixReportApi(ReportSummaryApi reportSummaryApi) {
        return new EvvaRixRepositoryImpl(reportSummaryApi);
    }

    /**
     * The ReportSummaryApi here is backed by EvvaRixService, through
     * EvvaRixRemoteDataSourceImpl.
     */
    ReportSummaryApi provideEvvaRixSummaryApi(EvvaRixService service) {
        return new EvvaRixRemoteDataSourceImpl(service);
    }

    /**
     * As with PermissionService, the proxy is returned as is and nothing here wraps it.
     */
    LordaTiaService createLordaTiaService(Retrofit retrofit) {
        return retrofit.create(LordaTiaService.class);
    }

    /**
     * Wraps the PrintLogService from createPrintLogService.
     */
    PrintLogInteractor providePrintLogInteractor(PrintLogService service) {
        return new PrintLogInteractor(service);
    }

    PrintLogService createPrintLogService(Retrofit retrofit) {
        return retrofit.create(PrintLogService.class);
    }

    /**
     * Feeds providePrinterInteractor only; providePrinterGateway builds PrinterService2 from the
     * Application and does not use this proxy.
     */
    PrinterService createPrinterService(Retrofit retrofit) {
        return retrofit.create(PrinterService.class);
    }

    PrinterGateway providePrinterGateway(Application application) {
        return new PrinterService2(application);
    }

    /**
     * ReportService is created inline, so no separate binding for it exists here; the result is
     * report.ReportApi, a different type from the app.report2.ReportApi returned by
     * provideEvvaRixReportApi.
     */
    ReportApi provideReportApi(Retrofit retrofit) {
        return new ReportApi(retrofit.create(ReportService.class));
    }

    /**
     * Wraps the proxy from createSettingService.
     */
    SettingRepository provideSettingRepository(SettingService service) {
        return new SettingRepository(service);
    }

    SettingService createSettingService(Retrofit retrofit) {
        return retrofit.create(SettingService.class);
    }

    /**
     * ShopHostInfoServiceFromDualFactory calls this; the ShopHostInfoService it passes may come
     * from createShopHostInfoService or from DataModule, depending on the provider that factory
     * receives.
     */
    HostInfoRepository provideHostInfoRepository(ShopHostInfoService shopHostInfoService) {
        return new HostInfoRepository(shopHostInfoService);
    }

    ShopHostInfoService createShopHostInfoService(Retrofit retrofit) {
        return retrofit.create(ShopHostInfoService.class);
    }

    /**
     * Delegates to the static AppCommonInfo.create, so whether calls share one instance is decided
     * there.
     */
    AppCommonInfo provideAppCommonInfo(Application application) {
        return AppCommonInfo.create(application);
    }

    /**
     * Start of the EvvaRix report chain: this proxy feeds provideEvvaRixSummaryApi, whose
     * ReportSummaryApi feeds provideEvvaRixReportApi.
     */
    EvvaRixService createEvvaRixService(Retrofit retrofit) {
        return retrofit.create(EvvaRixService.class);
    }

    /**
     * Wraps the StaffService from createStaffService.
     */
    StaffApi provideStaffApi(StaffService staffService) {
        return new StaffApi(staffService);
    }

    /**
     * Like provideReportApi, the AdvertisingService proxy is made inline and never exposed on its
     * own.
     */
    AdvertisingRemote provideAdvertisingRemote(Retrofit retrofit) {
        return new AdvertisingRemote(retrofit.create(AdvertisingService.class));
    }

    StaffService createStaffService(final Retrofit retrofit) {
        return retrofit.create(StaffService.class);
    }

    /**
     * Arguments pass in the same order to the BackgroundJob constructor; changing one signature
     * means changing the other.
     */
    BackgroundJob provideBackgroundJob(BackgroundExecutor backgroundExecutor,
                                       SchedulerProvider schedulerProvider,
                                       CashMonitor cashMonitor,
                                       SessionMonitor sessionMonitor) {
        return new BackgroundJob(backgroundExecutor, schedulerProvider, cashMonitor, sessionMonitor);
    }

    /**
     * Wraps the proxy from createSubscriptionService.
     */
    SubscriptionClient provideSubscriptionClient(SubscriptionService service) {
        return new SubscriptionClient(service);
    }

    /**
     * Returns app.cart.datastore.CartRepository over createCartService's proxy; provideLifecycle
     * takes a different type, app.cart3.CartRepository.
     */
    CartRepository provideCartRepository(CartService service) {
        return new CartRepository(service);
    }

    SubscriptionService createSubscriptionService(Retrofit retrofit) {
        return retrofit.create(SubscriptionService.class);
    }

    CartService createCartService(Retrofit retrofit) {
        return retrofit.create(CartService.class);
    }

    /**
     * The SchedulerProvider is named rxSchedulerProvider here but is the same type other methods
     * take; the values pass to MembershipSyncTask in declared order.
     */
    MembershipSyncTask provideMembershipSyncTask(
            MemberRepository memberRepository, EventBus eventBus,
            BackgroundExecutor backgroundExecutor, SchedulerProvider rxSchedulerProvider) {
        return new MembershipSyncTask(memberRepository, eventBus, backgroundExecutor, rxSchedulerProvider);
    }

    /**
     * Feeds provideCashDrawerRepository; provideCashDrawerManager uses ApiService and AppStore
     * instead and ignores this proxy.
     */
    CashDrawerService createCashDrawerService(Retrofit retrofit) {
        return retrofit.create(CashDrawerService.class);
    }

    /**
     * Returned as Lifecycle but built as a TcpClientProxy from the cart, order store, event bus
     * and Gson, in that order.
     */
    Lifecycle provideLifecycle(app.cart3.CartRepository cart, OrderDataStore orderDataStore, EventBus eventBus, Gson gson) {
        return new TcpClientProxy(cart, orderDataStore, eventBus, gson);
    }

    /**
     * Wraps the CategoryService from createCategoryService.
     */
    CategoryRemoteDataSource provideCategoryRemoteDataSource(CategoryService service) {
        return new CategoryRemoteDataSource(service);
    }

    /**
     * Built from a LocationRepository and an executor; the TableService from createTableService is
     * not an input here.
     */
    TableAreaManager provideTableAreaManager(LocationRepository locationRepository, BackgroundExecutor backgroundExecutor) {
        return new TableAreaManager(locationRepository, backgroundExecutor);
    }

    /**
     * Returned as a raw proxy; nothing in this class wraps it.
     */
    DaldeDorService createDaldeDorService(Retrofit retrofit) {
        return retrofit.create(DaldeDorService.class);
    }

    /**
     * Returned as a raw proxy; provideTableAreaManager does not consume it.
     */
    TableService createTableService(Retrofit retrofit) {
        return retrofit.create(TableService.class);
    }

    /**
     * The name mentions a printer gateway, but the method returns a ConfigSyncRepository typed as
     * PrinterInfoGateway.
     */
    PrinterInfoGateway provideConfigPrinterGateway(ConfigService configService, CommonDataApi commonData, PrinterPredicate printerPredicate) {
        return new ConfigSyncRepository(configService, commonData, printerPredicate);
    }

    /**
     * Each call returns a new StagingCart, so callers share one only if a scope outside this class
     * caches it; provideStagingMenuData behaves the same way.
     */
    StagingCart provideStagingCart() {
        return new StagingCart();
    }

    /**
     * Feeds provideConfigPrinterGateway, which also needs CommonDataApi and PrinterPredicate.
     */
    ConfigService createConfigService(Retrofit retrofit) {
        return retrofit.create(ConfigService.class);
    }

    /**
     * Creates the StockUnitService proxy inline, as provideReportApi does.
     */
    StockUnitRepository provideStockUnitRepository(Retrofit retrofit) {
        return new StockUnitRepository(retrofit.create(StockUnitService.class));
    }

    /**
     * The ObtaRexService proxy is created inline and wrapped by AccountInfoLoader.
     */
    AccountInfoLoader provideAccountInfoLoader(Retrofit retrofit) {
        return new AccountInfoLoader(retrofit.create(ObtaRexService.class));
    }

    /**
     * Start of the image upload chain: this proxy goes to provideImageUploadRemote, whose
     * ImageUploadRemote goes to provideImageUploadApi.
     */
    ZendeVoService createZendeVoService(Retrofit retrofit) {
        return retrofit.create(ZendeVoService.class);
    }

    /**
     * Wraps the IxreVexService from createIxreVexService.
     */
    IxreVexApi provideIxreVexApi(IxreVexService service) {
        return new IxreVexApi(service);
    }

    /**
     * Returned as VersionCheckRepository but built as VersionCheckApi over the service from
     * createVersionCheckService.
     */
    VersionCheckRepository provideVersionCheckRepository(VersionCheckService versionCheckService) {
        return new VersionCheckApi(versionCheckService);
    }

    DeliveryOrderApi provideDeliveryOrderApi(OrderService orderService) {
        return new DeliveryOrderApi(orderService);
    }

    VersionCheckService createVersionCheckService(Retrofit retrofit) {
        return retrofit.create(VersionCheckService.class);
    }

    IxreVexService createIxreVexService(Retrofit retrofit) {
        return retrofit.create(IxreVexService.class);
    }

    /**
     * Wraps the VersionService from createVersionService.
     */
    DataVersionProvider provideDataVersionProvider(VersionService versionService) {
        return new DataVersionProvider(versionService);
    }

    /**
     * Unlike the other methods, this returns the one DeviceInfo.getReporter() rather than a new
     * object.
     */
    ResourceProvider provideResourceProvider() {
        return DeviceInfo.getReporter();
    }

    VersionService createVersionService(Retrofit retrofit) {
        return retrofit.create(VersionService.class);
    }

    /**
     * Wraps the DiscountService from createDiscountService.
     */
    DiscountApiClient provideDiscountApiClient(DiscountService service) {
        return new DiscountApiClient(service);
    }

    CashDrawerManager provideCashDrawerManager(ApiService apiService, AppStore appStore, BackgroundExecutor backgroundExecutor) {
        return new CashDrawerManager(apiService, appStore, backgroundExecutor);
    }

    StagingMenuData provideStagingMenuData() {
        return new StagingMenuData();
    }

    /**
     * Wraps the proxy from createCashDrawerService.
     */
    CashDrawerRepository2 provideCashDrawerRepository(CashDrawerService cashDrawerService) {
        return new CashDrawerRepository2(cashDrawerService);
    }

    /**
     * The ImageUploadApi is a ZendeVoStoreImpl. The ImageUploadRemote parameter is named
     * zendeVoRequest, and the ad preference comes from
     * ZendeVoAdPreference.Companion.getInstance with the application context.
     */
    ImageUploadApi provideImageUploadApi(ImageUploadRemote zendeVoRequest, EventBus eventBus, Cache cache, Gson gson,
                                         Application application) {
        // The four injected values go to ZendeVoStoreImpl in their declared order, and the
        // Application is used only to look up the ad preference.
        return new ZendeVoStoreImpl(zendeVoRequest, eventBus, cache, gson,
                ZendeVoAdPreference.Companion.getInstance(application.getApplicationContext()));
    }

    /**
     * Builds on ItemRepository and an executor, not on the ItemModifierService that
     * provideItemModifierInteractor wraps.
     */
    ItemModifierManager provideItemModifierManager(ItemRepository itemRepository, BackgroundExecutor backgroundExecutor) {
        return new ItemModifierManager(itemRepository, backgroundExecutor);
    }

    /**
     * Pairs with provideImageUploadApi: the remote is a ZendeVoRequestImpl over
     * ZendeVoService.
     */
    ImageUploadRemote provideImageUploadRemote(ZendeVoService service) {
        return new ZendeVoRequestImpl(service);
    }

    /**
     * Wraps the PrinterService proxy from createPrinterService.
     */
    PrinterInteractor providePrinterInteractor(PrinterService printerService) {
        return new PrinterInteractor(printerService);
    }

    /**
     * Wraps the ExtensionService from createExtensionService.
     */
    QrCodeRepository provideQrCodeRepository(ExtensionService extensionService) {
        return new QrCodeRepository(extensionService);
    }

    CategoryService createCategoryService(Retrofit retrofit) {
        return retrofit.create(CategoryService.class);
    }

    ExtensionService createExtensionService(Retrofit retrofit) {
        return retrofit.create(ExtensionService.class);
    }

    DiscountService createDiscountService(Retrofit retrofit) {
        return retrofit.create(DiscountService.class);
    }

    /**
     * PrinterSource reads from ConfigService through FreeTrialConfigSource, the same service
     * that provideConfigPrinterGateway uses.
     */
    PrinterSource providePrinterSource(ConfigService service) {
        return new FreeTrialConfigSource(service);
    }

    /**
     * Returned as a raw proxy; nothing in this class wraps it.
     */
    ExtraFeeService createExtraFeeService(Retrofit retrofit) {
        return retrofit.create(ExtraFeeService.class);
    }

    /**
     * GridServiceFactory supplies the GridService that this wraps.
     */
    GridPageApi provideGridPageApi(GridService gridService) {
        return new GridPageApi(gridService);
    }

    /**
     * The ItemService comes from createItemService, reached through ItemServiceFactory.
     */
    ItemSyncManager provideItemSyncManager(ItemService itemService) {
        return new ItemSyncManager(itemService);
    }

    GridService createGridService(Retrofit retrofit) {
        return retrofit.create(GridService.class);
    }

    ItemService createItemService(Retrofit retrofit) {
        return retrofit.create(ItemService.class);
    }

    /**
     * InventoryWrapperFactory calls this with the service from createInventoryService.
     */
    InventoryRemoteDataSource provideInventoryRemoteDataSource(InventoryService inventoryService) {
        return new InventoryRemoteDataSource(inventoryService);
    }

    /**
     * TaxWrapperFactory calls this with the TaxService from createTaxService.
     */
    TaxApi provideTaxApi(TaxService taxService) {
        return new TaxApi(taxService);
    }

    InventoryService createInventoryService(Retrofit retrofit) {
        return retrofit.create(InventoryService.class);
    }

    TaxService createTaxService(Retrofit retrofit) {
        return retrofit.create(TaxService.class);
    }

}
