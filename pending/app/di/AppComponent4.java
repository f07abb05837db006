package app.di;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import app.alsato.UpdateChainShopProfile;
import app.alsato.UpdateMobileNumber;
import app.bill.presenter.OrderItemPresenter;
import app.bill.presenter.OrderItemPresenterInjector;
import app.bill.presenter.PaymentInjector;
import app.bill.presenter.PaymentPresenter;
import app.bill.presenter.PaymentPresenterInjector;
import app.bill.presenter.UnitListPresenter;
import app.binding.DataBinder;
import app.binding.ZendeVoPresenter;
import app.binding.model.PrinterGateway;
import app.branch.PresenterUseCaseInjector;
import app.branch.SettingPresenter;
import app.cart.datastore.CartRepository;
import app.cart.datastore.QrCodeRepository;
import app.cart.hostdata.HostInfoRepository;
import app.cart.pricing.CartTotalsUseCase;
import app.cart.task.AddItemTask;
import app.cart.task.AddItemToCartUseCase;
import app.cart.task.ApplyStagingChangeUsecase;
import app.cart.task.CalculateCartItemsTask;
import app.cart.task.CartDiscountEditTask;
import app.cart.task.CartEventUseCase;
import app.cart.task.CartExtraFeeEditTask;
import app.cart.task.CartItemEditTask;
import app.cart.task.CartItemEditTask2;
import app.cart.task.CartItemTask;
import app.cart.task.CartItemTaskFactory;
import app.cart.task.CartListStreamTask;
import app.cart.task.CartListUsecase;
import app.cart.task.CartListUsecaseFactory;
import app.cart.task.CartSubmitTask;
import app.cart.task.ExtraFeeTask;
import app.cart.task.ItemModifierTask;
import app.cart.task.LoadCartTask;
import app.cart.task.ObserveStagingCartUsecase;
import app.cart.task.UpdateCartQrCodeTask;
import app.cart.task.UpdateCartTask;
import app.cart.ui.CartListLoader;
import app.cart.ui.DiscountedItemsLoader;
import app.cart4.AddItemInjector;
import app.cart4.AddItemPresenter;
import app.cart4.CartSearchPresenter;
import app.cart4.CartSearchPresenterInjector;
import app.cart4.MemberPresenter;
import app.cart4.MemberPresenterInjector;
import app.cart4.PresenterInjector;
import app.cart4.PrinterPresenter;
import app.cart4.SearchPresenter;
import app.cart4.SearchPresenterInjector;
import app.cart4.SubmitCodeInjector;
import app.cart4.SubmitCodePresenter;
import app.cart5.CartPresenter;
import app.cart5.ItemFieldSetters;
import app.cashdrawer.api.CashDrawerApi;
import app.cashdrawer.repo.CashDrawerRepository2;
import app.cashdrawer2.DrawerPresenter;
import app.cashdrawer2.DrawerPresenterInjector;
import app.cashdrawer3.CashFlowListTask;
import app.cashdrawer3.CashFlowListTaskFactory;
import app.cashdrawer3.CashSessionLoadTask;
import app.cashdrawer3.CashSessionLoadTaskFactory;
import app.cashdrawer3.GetCashDrawerAmount;
import app.cashdrawer3.GetCashDrawerAmountFactory;
import app.cashdrawer3.StartCashSession;
import app.cashdrawer3.StartCashSessionFactory;
import app.cashdrawer3.SyncCashDrawerSessions;
import app.cashdrawer3.SyncCashDrawerSessionsFactory;
import app.catalog.CatalogApi;
import app.category.CategoryRemoteDataSource;
import app.category.loader.CategoryListLoader;
import app.category.loader.CategoryMergeLoader;
import app.category.loader.CategorySearchLoader;
import app.category.loader.CategoryWithItemsLoader;
import app.chain.presenter.ChainShopListPresenter;
import app.chain.presenter.ChainShopListPresenterInjector;
import app.chain.presenter.ModifierListPresenter;
import app.chain.presenter.ModifierListPresenterInjector;
import app.customamount.CustomAmountBinder;
import app.customamount.CustomAmountPresenter;
import app.customamount.ItemListPresenter;
import app.customamount.PresenterFieldSetters;
import app.daldedor.DaldeDorBranchApi;
import app.data.order.OrderDataSource;
import app.data.service.JalraTroService;
import app.database.ApiClientFactory;
import app.database.AppModule;
import app.database.CacheFactory;
import app.database.ChangeLogFactory;
import app.database.CriticalDbManager;
import app.database.DaldeDorDatabaseFactory;
import app.database.DaldeDorFactory;
import app.database.DaoFactory;
import app.database.DatabaseModule;
import app.database.DatabaseStoreFactory;
import app.database.DbWrapperFactory;
import app.database.ExportFactory;
import app.database.GatewayFactory;
import app.database.GsonServiceFactory;
import app.database.LedgerFactory;
import app.database.ObjectStore;
import app.database.PaymentModuleFactory;
import app.database.ProductRepositoryFactory;
import app.database.ProvideCacheFactory;
import app.database.ProvideCartFactory;
import app.database.ProvideRepositoryFactory;
import app.database.ProvideStoreFactory;
import app.database.ProvideSyncFactory;
import app.database.ProviderFactory;
import app.database.RepositoryFactory;
import app.database.RepositoryFactory2;
import app.database.RepositoryProviderFactory;
import app.database.ServiceProviderFactory;
import app.database.ShiftFactory;
import app.database.SlaveHelperFactory;
import app.database.SqliteDatabaseFactory;
import app.database.StoreBindingFactory;
import app.database.StoreFactory;
import app.database.SyncEngineFactory;
import app.database.SyncFactory2;
import app.database.SyncServiceFactory;
import app.database.SyncServiceFactory2;
import app.database.TaxFactory;
import app.db.DaoSession;
import app.db.DatabaseSchema;
import app.di.factory.PrintDocumentUseCase;
import app.di3.EnabledModifierSetLoader;
import app.di3.ModSetLoader;
import app.di3.ModifierBindingLoader;
import app.discount.DiscountApiClient;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.gcache.Cache;
import app.grid.model.StagingMenuData;
import app.imageupload.ImageUploadApi;
import app.imageupload.ImageUploadRemote;
import app.inject.lordatia.LordaTiaRepository;
import app.inventory.InventorySettingPresenter;
import app.inventory.InventorySettingPresenterInjector;
import app.inventory.recipe.RecipeHomePresenter;
import app.inventory.recipe.RecipeHomePresenterInjector;
import app.inventory.recipe.StockItemPresenter;
import app.inventory.recipe.StockItemPresenterInjector;
import app.inventory2.InventoryRemoteDataSource;
import app.item2.ItemListLoader;
import app.itemlist.CachedItemListTask;
import app.itemmodifier.ItemModifierInteractor;
import app.items.ItemSyncManager;
import app.ixrevex.IxreVexApi;
import app.member.MemberRepository;
import app.member.contract.MemberPointPresenter;
import app.member.contract.MemberPresenterBinder;
import app.member.contract.MemberViewBinder;
import app.member2.MemberDetailPresenter;
import app.member2.UpdateMemberInfoPresenter;
import app.membership.MembershipRepository;
import app.membership.query.CartFeeTask;
import app.membership.query.ConfigChangedFlag;
import app.membership.query.MemberPointsSummary;
import app.membership.query.MembershipByIdTask;
import app.membership.query.MembershipCreateTask;
import app.membership.query.MembershipLocationLevelTask;
import app.membership.query.MembershipSearchTask;
import app.membership.query.MembershipStatus;
import app.membership.query.MembershipWithItems;
import app.menu.loader.CombinedSearch;
import app.menu.loader.CombinedSearchFactory;
import app.menu.loader.WordSuggestion;
import app.menu.loader.WordSuggestionFactory;
import app.milavio.ZendeVoSettingTask;
import app.milavio.ZendeVoUploadTask;
import app.modifier.ItemModifierManager;
import app.modifier.presenter.ItemModifierListPresenter;
import app.modifier.presenter.ItemModifierListPresenterInjector;
import app.modifier.presenter.ShopDetailPresenter;
import app.modifier.presenter.ShopDetailPresenterInjector;
import app.order.OrderDataStore;
import app.order.OrderInteractor;
import app.order.PaymentRepository;
import app.order.payment.OrderByIdUseCase;
import app.order.payment.OrderByIdUseCaseFactory;
import app.order.payment.OrderCreateUseCase;
import app.order.payment.OrderSyncFactory;
import app.order.payment.OrderSyncUseCase;
import app.order.payment.QrCodeGenerateUseCase;
import app.order.task.FetchOrderListTask;
import app.order.task.FetchOrderTask;
import app.order.task.IssueInvoiceTask;
import app.order.task.LoadOrderTask;
import app.order.task.SaveOrderTask;
import app.order.task.TaxSettingUseCase;
import app.orderquery.OrderQueryApi;
import app.payment.PaymentApi;
import app.pos.Lifecycle;
import app.pos.PosRepository;
import app.printer.interactor.PrinterInteractor;
import app.printing.NewStagingCartTask;
import app.printing3.CartPrinterMapTask;
import app.printing3.DeliveryPrintKitchenCartTask;
import app.printing3.FirstKitchenPrinterBinding;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.printing3.KitchenPrintTaskFactory;
import app.printing3.KitchenPrinterItemLoader;
import app.printing3.LoadItemPrinterList;
import app.printing3.LordaTiaUseCase;
import app.printing3.PrintKitchenCartTaskFactory;
import app.printing3.PrinterEnableUseCase;
import app.printlog.PrintLogInteractor;
import app.printsetting.PrintSettingRepository;
import app.remote2.ApiService;
import app.report.api.StoreDataApi;
import app.report.cancelled.DeletedItemsPresenter;
import app.report.cancelled.DeletedItemsPresenterInjector;
import app.report.tab.ReportTabBinder;
import app.report.tab.SalesReportPresenter;
import app.report.task.CancelledReportTask;
import app.report.task.EPaymentReportTask;
import app.report.task.FilteredReportTask;
import app.report.task.SalesReportTask;
import app.report.task.ShopReportTask;
import app.report.task.TransactionReportTask;
import app.report.task.ZalneRiaReportTask;
import app.report3.ReportPresenter;
import app.report3.ReportPresenterInjector;
import app.setting.presenter.AcceptTermsPresenter;
import app.setting.presenter.AddressPresenter;
import app.setting.presenter.AddressPresenterInjector;
import app.setting.presenter.AirpaySettingPresenter;
import app.setting.presenter.ConfigPresenterInjector;
import app.setting.presenter.DistrictInjector;
import app.setting.presenter.DistrictPresenter;
import app.setting.presenter.ItemSearchPresenter;
import app.setting.presenter.ItemSearchPresenterInjector;
import app.setting.presenter.OnlineQrMenuPresenter;
import app.setting.presenter.OnlineQrMenuPresenterInjector;
import app.setting.presenter.PrinterConnectPresenter2;
import app.setting.presenter.PrinterConnectPresenterInjector;
import app.setting.presenter.PrinterSettingInjector;
import app.setting.presenter.PrintingListInjector;
import app.setting.presenter.PrintingListPresenter;
import app.setting.presenter.PrintingSettingInjector;
import app.setting.presenter.PrintingSettingPresenter;
import app.setting.presenter.PromptPayInjector;
import app.setting.presenter.PromptPayPresenter;
import app.setting.presenter.PromptPaySettingInjector;
import app.setting.presenter.PromptPaySettingPresenter;
import app.setting.presenter.RegionListInjector;
import app.setting.presenter.RegionListPresenter;
import app.setting.presenter.RoundingSettingPresenter;
import app.setting.presenter.RoundingSettingPresenterInjector;
import app.setting.presenter.ServiceChargePresenter;
import app.setting.presenter.ServiceChargePresenterInjector;
import app.setting.presenter.SettingItemPresenter;
import app.setting.presenter.SettingItemPresenterInjector;
import app.setting.presenter.ShopProfilePresenter;
import app.setting.presenter.ShopProfilePresenterInjector;
import app.setting.presenter.TaxRateInjector;
import app.setting.presenter.TaxRatePresenter;
import app.setting.presenter.VatInfoPresenter;
import app.setting.presenter.VatInfoPresenterInjector;
import app.shop.ShopListLoaderFactory;
import app.shop.SyncStatusLoader;
import app.shop.SyncStatusLoaderFactory;
import app.shop.api.ShopService;
import app.staff.StaffApi;
import app.staff.presenter.StaffEditPresenter;
import app.staff.presenter.StaffEditPresenterInjector;
import app.staff.presenter.StaffVerifyPresenter;
import app.staff.presenter.StaffVerifyPresenterInjector;
import app.stats.StatsService;
import app.stock.unit.LoadUnitTask;
import app.stock.unit.UpdateUnitTask;
import app.stock2.EnoughStockLoader;
import app.stock2.EnoughStockLoaderFactory;
import app.stock2.IngredientListUseCase;
import app.stock2.ItemStockStatusUseCase;
import app.stock2.ItemsByQueryLoader;
import app.stock2.ItemsByQueryLoaderFactory;
import app.stock2.SingleIngredientUseCase;
import app.stock2.StockSummaryFactory;
import app.stock2.StockSummaryLoader;
import app.stock2.UpdateIngredientStockUseCase;
import app.stockunit.StockUnitRepository;
import app.storage2.AppStore;
import app.storage2.CacheStore;
import app.storage2.ItemCache;
import app.storage2.TransactionCache;
import app.stream.DistinctStream;
import app.stream.DistinctStreamFactory;
import app.stream.PackListStream;
import app.stream.PackListStreamFactory;
import app.subscription2.SubscriptionClient;
import app.subscription4.ProductListPresenter;
import app.subscription4.ProductListPresenterBinder;
import app.subscription4.SubscriptionPlanPresenter;
import app.subscription4.SubscriptionPlanPresenterBinder;
import app.sync.DeliveryProviderListTask;
import app.sync.remote.RemoteSyncApi;
import app.sync3.HostReceiverInjector;
import app.sync3.HostStatusReceiver;
import app.tax.presenter.LinkPresenter;
import app.tax.presenter.LinkPresenterBinder;
import app.tax.presenter.TaxListPresenter;
import app.tax.presenter.TaxPresenterBinder;
import app.taxinvoice.TaxInvoicePrintPresenter;
import app.taxinvoice.TaxInvoicePrintPresenterInjector;
import app.taxinvoice.TaxInvoiceSettingPresenter;
import app.taxinvoice.TaxInvoiceSettingPresenterInjector;
import app.zenrorix.usecase.AddressLoader;
import app.zenrorix.usecase.AirpayActivationTask;
import app.zenrorix.usecase.CashDrawerTask;
import app.zenrorix.usecase.CashDrawerTaskFactory;
import app.zenrorix.usecase.EncryptedSettingUpdateTask;
import app.zenrorix.usecase.FoodyOrderSettingUpdate;
import app.zenrorix.usecase.ItemListTask;
import app.zenrorix.usecase.ItemTask;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.LocalizedListTask;
import app.zenrorix.usecase.NetworkCheckedTask;
import app.zenrorix.usecase.NetworkCheckedTaskFactory;
import app.zenrorix.usecase.ProductLoader;
import app.zenrorix.usecase.SettingFlagByKeyTask;
import app.zenrorix.usecase.SettingFlagByNameTask;
import app.zenrorix.usecase.SettingFlagStreamTask;
import app.zenrorix.usecase.SettingValueByKeyTask;
import app.zenrorix.usecase.SettingValuePairTask;
import app.zenrorix.usecase.ShopAddressLoader;
import app.zenrorix.usecase.ShopDetailLoader;
import app.zenrorix.usecase.ShopInfoLoader;
import app.zenrorix.usecase.ShopInfoUpdate;
import app.zenrorix.usecase.ShopListLoader;
import app.zenrorix.usecase.ShopLoader;
import app.zenrorix.usecase.ShopOwnerNameTask;
import app.zenrorix.usecase.ShopSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import app.zenrorix.usecase.ShopSettingsBatchUpdate;
import app.zenrorix.usecase.SortedListTask;
import cashdrawer.CashDrawerSessionPresenter;
import cashdrawer.CashDrawerSessionPresenterInjector;
import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.framework.di.modules.AppCartServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppCartWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppDataStoreProvider;
import com.ixtefen.android.ocha.framework.di.modules.AppLoginAdapterFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppLoginServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppStaffServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppStaffWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppSubscriptionServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppSubscriptionWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.ApplicationHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.CartModelFactory;
import com.ixtefen.android.ocha.framework.di.modules.CashDrawerHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.CashDrawerServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.CategoryRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.CategoryServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.CoreComponentProvider;
import com.ixtefen.android.ocha.framework.di.modules.DaldeDorServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.DiscountRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.DiscountServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ExtensionHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.ExtensionServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.ExtraFeeServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.InventoryServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.InventoryWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.ItemModifierRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.ItemModifierServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ItemServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ItemServiceFactory2;
import com.ixtefen.android.ocha.framework.di.modules.IxreVexRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.IxreVexServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.LordaTiaServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.MembershipRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.MembershipServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.OrderRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.OrderServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.PrintLogHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.PrintLogServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.PrinterServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.RetrofitServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServicesModule;
import com.ixtefen.android.ocha.framework.di.modules.ServicesShopHostInfoServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.SettingRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoServiceFromDualFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopSettingServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.StatisticsRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.SyncApiFactory;
import com.ixtefen.android.ocha.framework.di.modules.TaxServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.TaxWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.TwoDependencyProvider;
import com.ixtefen.android.ocha.framework.di.modules.ZendeVoHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.ZendeVoServiceFactory;
import com.ixtefen.android.ocha.framework.service.appcharge.SubscriptionService;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.cart.ExtensionService;
import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import com.ixtefen.android.ocha.framework.service.category.CategoryService;
import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService;
import com.ixtefen.android.ocha.framework.service.delivery.ixrevex.service.IxreVexService;
import com.ixtefen.android.ocha.framework.service.discount.DiscountService;
import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;
import com.ixtefen.android.ocha.framework.service.item.ItemService;
import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.lordatia.LordaTiaService;
import com.ixtefen.android.ocha.framework.service.membership.MembershipService;
import com.ixtefen.android.ocha.framework.service.order.OrderService;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;
import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.framework.service.staff.StaffService;
import com.ixtefen.android.ocha.framework.service.tax.TaxService;
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;
import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerPresenter;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryPresenter;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.inventory.list.IngredientListPresenter;
import com.ixtefen.android.ocha.presentation.view.inventory.list.IngredientListPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.now.billdetail.BillDetailPresenter;
import com.ixtefen.android.ocha.presentation.view.now.billdetail.BillDetailPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.onlineqrcode.OnlineOrderQrCodePresenter;
import com.ixtefen.android.ocha.presentation.view.onlineqrcode.OnlineQrCodeBinder;
import com.ixtefen.android.ocha.presentation.view.purchase.PurchasePresenter;
import com.ixtefen.android.ocha.presentation.view.purchase.PurchasePresenterInjector;
import com.ixtefen.android.ocha.presentation.view.report.EmailSettingPresenter;
import com.ixtefen.android.ocha.presentation.view.report.EmailSettingPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.setting.ComponentInjector;
import com.ixtefen.android.ocha.presentation.view.setting.PhoneSettingPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import daldedor.repo.DaldeDorDataStore;
import datasource.IxreVexSource;
import extrafee.ExtraFeeApi;
import inventory.history.InventoryHistoryPresenter;
import inventory.history.InventoryHistoryPresenterInjector;
import itemrepo.ItemRepository;
import items.ItemLookupTask;
import items.ItemSaveTask;
import ixrevex.CartByIdTask;
import ixrevex.CartDeleteTask;
import ixrevex.CartPaymentTask;
import ixrevex.CartSaveTask;
import ixrevex.CartStatusUpdateTask;
import ixrevex.CartUpdateTask;
import jalratro.CartItemRepository;
import javax.inject.Provider;
import login.api.LoginRequest;
import order.tax.TaxApi;
import presentation.availability.CartItemPresenter;
import presentation.availability.CartItemPresenterInjector;
import presentation.report.ReportFieldSetter;
import printer.api.PrinterStatusService;
import printer.bond.BondCategoryLoader;
import printer.bond.BondingStatusLoader;
import printer.bond.CachedPrinterUseCase;
import printer.bond.LoadLabelPrintersUseCase;
import printer.bond.PrinterLookupUseCase;
import printer.bond.PrinterPrintUseCase;
import printer.bond.PrinterSelectUseCase;
import printer.bond.PrintingModelListUseCase;
import printer.bond.PrintingModelSaveUseCase;
import printer.bond.PrintingModelToggleUseCase;
import printer.bond.UpdateLabelPrintersUseCase;
import printer.repository.PrinterListRepository;
import printing.IxreVexPricingStream;
import printing.IxreVexPricingStreamFactory;
import printing.OrderDetailStream;
import printing.OrderDetailStreamFactory;
import printing.PricingStream;
import printing.PricingStreamFactory;
import printing.TabPrintTask;
import printing.TabPrintTaskFactory;
import printing2.PrintingRepository;
import report.ReportApi;
import report.deleteditems.DeletedItemsReportPresenter;
import report.deleteditems.DeletedItemsReportPresenterInjector;
import report.ui.VoidReportPresenter;
import retrofit2.Retrofit;
import setting.SettingRepository;
import settings.SettingsPresenter;
import settings.SettingsPresenterInjector;

/**
 * Hand-assembled per-shop graph behind {@link AppInjector}: the shop database module, the shop
 * data module and the shop services module, with the app-wide bindings taken from
 * {@link AppComponent}. OchaApp builds one for the signed-in shop (normal mode) and one for a host.
 */
public final class AppComponent4 {

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private DatabaseModule databaseModule;

    private AppModule shopModule;

    private ServicesModule servicesModule;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder shopModule(AppModule shopModule) {
      this.shopModule = Preconditions.checkNotNull(shopModule);
      return this;
    }

    public Builder servicesModule(ServicesModule servicesModule) {
      this.servicesModule = Preconditions.checkNotNull(servicesModule);
      return this;
    }

    public AppInjector build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      Preconditions.checkBuilderRequirement(databaseModule, DatabaseModule.class);
      Preconditions.checkBuilderRequirement(shopModule, AppModule.class);
      if (servicesModule == null) {
        this.servicesModule = new ServicesModule();
      }
      return new AppInjectorImpl(appComponent, databaseModule, shopModule, servicesModule);
    }
  }

  private static final class AppInjectorImpl implements AppInjector {
    private final AppComponent appComponent;

    private Provider<Application> applicationProvider;

    private Provider<Cache> cacheProvider;

    private Provider<Gson> gsonProvider;

    private Provider<EventBus> eventBusProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<PosRepository> posRepositoryProvider;

    private Provider<BackgroundExecutor> backgroundExecutorProvider;

    private Provider<StagingCart> stagingCartProvider;

    private Provider<SQLiteDatabase> sqLiteDatabaseProvider;

    private Provider<ObjectStore> objectStoreProvider;

    private Provider<SettingService> settingServiceProvider;

    private Provider<SettingRepository> settingRepositoryProvider;

    private Provider<SQLiteDatabase> sqLiteDatabaseDaldeDorProvider;

    private Provider<DatabaseSchema> databaseSchemaProvider;

    private Provider<DaoSession> daoSessionProvider;

    private Provider<ObjectStore> objectStoreDaldeDorProvider;

    private Provider<OrderService> orderServiceProvider;

    private Provider<OrderInteractor> orderInteractorProvider;

    private Provider<CriticalDbManager> criticalDbManagerProvider;

    private Provider<OrderDataStore> orderDataStoreProvider;

    private Provider<ShopHostInfoService> shopHostInfoServiceProvider;

    private Provider<HostInfoRepository> hostInfoRepositoryProvider;

    private Provider<CartService> cartServiceProvider;

    private Provider<CartRepository> cartRepositoryProvider;

    private Provider<ExtensionService> extensionServiceProvider;

    private Provider<QrCodeRepository> qrCodeRepositoryProvider;

    private Provider<app.cart3.CartRepository> cart3CartRepositoryProvider;

    private Provider<Lifecycle> lifecycleProvider;

    private Provider<JalraTroService> jalraTroServiceProvider;

    private Provider<AppStore> appStoreProvider;

    private Provider<CashDrawerService> cashDrawerServiceProvider;

    private Provider<CashDrawerRepository2> cashDrawerRepository2Provider;

    private Provider<ApiService> apiServiceProvider;

    private Provider<DiscountService> discountServiceProvider;

    private Provider<DiscountApiClient> discountApiClientProvider;

    private Provider<OrderQueryApi> orderQueryApiProvider;

    private Provider<ExtraFeeApi> extraFeeApiProvider;

    private Provider<PrinterListRepository> printerListRepositoryProvider;

    private Provider<ItemService> itemServiceProvider;

    private Provider<ItemSyncManager> itemSyncManagerProvider;

    private Provider<CashDrawerApi> cashDrawerApiProvider;

    private Provider<ReportApi> reportApiProvider;

    private Provider<StatsService> statsServiceProvider;

    private Provider<ItemCache> itemCacheProvider;

    private Provider<TransactionCache> transactionCacheProvider;

    private Provider<CacheStore> cacheStoreProvider;

    private Provider<SubscriptionService> subscriptionServiceProvider;

    private Provider<SubscriptionClient> subscriptionClientProvider;

    private Provider<IxreVexSource> ixreVexSourceProvider;

    private Provider<InventoryService> inventoryServiceProvider;

    private Provider<InventoryRemoteDataSource> inventoryRemoteDataSourceProvider;

    private Provider<PaymentApi> paymentApiProvider;

    private Provider<IxreVexService> ixreVexServiceProvider;

    private Provider<IxreVexApi> ixreVexApiProvider;

    private Provider<app.cart6.CartRepository> cart6CartRepositoryProvider;

    private Provider<PrinterGateway> printerGatewayProvider;

    private Provider<PrintSettingRepository> printSettingRepositoryProvider;

    private Provider<LordaTiaRepository> lordaTiaRepositoryProvider;

    private Provider<LoginService> loginServiceProvider;

    private Provider<LoginRequest> loginRequestProvider;

    private Provider<StoreDataApi> storeDataApiProvider;

    private Provider<ZendeVoService> zendeVoServiceProvider;

    private Provider<ImageUploadRemote> imageUploadRemoteProvider;

    private Provider<ImageUploadApi> imageUploadApiProvider;

    private Provider<CategoryService> categoryServiceProvider;

    private Provider<CategoryRemoteDataSource> categoryRemoteDataSourceProvider;

    private Provider<CartItemRepository> cartItemRepositoryProvider;

    private Provider<StagingMenuData> stagingMenuDataProvider;

    private Provider<MembershipService> membershipServiceProvider;

    private Provider<MembershipRepository> membershipRepositoryProvider;

    private Provider<MemberRepository> memberRepositoryProvider;

    private Provider<ItemModifierService> itemModifierServiceProvider;

    private Provider<ItemModifierInteractor> itemModifierInteractorProvider;

    private Provider<ItemRepository> itemRepositoryProvider;

    private Provider<ItemModifierManager> itemModifierManagerProvider;

    private Provider<PrinterInteractor> printerInteractorProvider;

    private Provider<PrintingRepository> printingRepositoryProvider;

    private Provider<TaxService> taxServiceProvider;

    private Provider<TaxApi> taxApiProvider;

    private Provider<OrderDataSource> orderDataSourceProvider;

    private Provider<PrinterStatusService> printerStatusServiceProvider;

    private Provider<StaffService> staffServiceProvider;

    private Provider<StaffApi> staffApiProvider;

    private Provider<ShopService> shopServiceProvider;

    private Provider<StockUnitRepository> stockUnitRepositoryProvider;

    private Provider<CatalogApi> catalogApiProvider;

    private Provider<DaldeDorBranchApi> daldeDorBranchApiProvider;

    private Provider<DaldeDorDataStore> daldeDorDataStoreProvider;

    private Provider<ExtraFeeService> extraFeeServiceProvider;

    private Provider<LordaTiaService> lordaTiaServiceProvider;

    private Provider<PrinterService> printerServiceProvider;

    private Provider<PrintLogService> printLogServiceProvider;

    private Provider<PrintLogInteractor> printLogInteractorProvider;

    private Provider<RemoteSyncApi> remoteSyncApiProvider;

    private Provider<DaldeDorService> daldeDorServiceProvider;

    private AppInjectorImpl(AppComponent appComponent, DatabaseModule databaseModuleParam, AppModule shopModuleParam, ServicesModule servicesModuleParam) {
      this.appComponent = appComponent;
      initialize(databaseModuleParam, shopModuleParam, servicesModuleParam);
    }

    private void initialize(final DatabaseModule databaseModuleParam, final AppModule shopModuleParam, final ServicesModule servicesModuleParam) {
      this.applicationProvider = new ApplicationProvider(appComponent);
      this.cacheProvider = new CacheProvider(appComponent);
      this.gsonProvider = new GsonProvider(appComponent);
      this.eventBusProvider = new EventBusProvider(appComponent);
      this.retrofitProvider = new RetrofitProvider(appComponent);
      this.posRepositoryProvider = new PosRepositoryProvider(appComponent);
      this.backgroundExecutorProvider = new BackgroundExecutorProvider(appComponent);
      this.daldeDorBranchApiProvider = this::daldeDorBranchApi;
      this.printerInteractorProvider = this::printerInteractor;
      this.lordaTiaRepositoryProvider = this::lordaTiaRepository;
      this.extraFeeApiProvider = this::extraFeeApi;
      this.stagingCartProvider = DoubleCheck.provider(CartModelFactory.create(servicesModuleParam));
      this.sqLiteDatabaseProvider = DoubleCheck.provider(SqliteDatabaseFactory.create(databaseModuleParam, applicationProvider));
      this.objectStoreProvider = DoubleCheck.provider(DatabaseStoreFactory.create(databaseModuleParam, sqLiteDatabaseProvider));
      this.settingServiceProvider = DoubleCheck.provider(ShopSettingServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.settingRepositoryProvider = DoubleCheck.provider(SettingRepositoryFactory.create(servicesModuleParam, settingServiceProvider));
      this.sqLiteDatabaseDaldeDorProvider = DoubleCheck.provider(DaldeDorDatabaseFactory.create(databaseModuleParam, applicationProvider));
      this.databaseSchemaProvider = DoubleCheck.provider(DbWrapperFactory.create(databaseModuleParam, sqLiteDatabaseDaldeDorProvider));
      this.daoSessionProvider = DoubleCheck.provider(StoreFactory.create(databaseModuleParam, databaseSchemaProvider));
      this.objectStoreDaldeDorProvider = DoubleCheck.provider(DaoFactory.create(databaseModuleParam, daoSessionProvider));
      this.orderServiceProvider = DoubleCheck.provider(OrderServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.orderInteractorProvider = DoubleCheck.provider(OrderRepositoryFactory.create(servicesModuleParam, orderServiceProvider));
      this.criticalDbManagerProvider = DoubleCheck.provider(SlaveHelperFactory.create(databaseModuleParam));
      this.orderDataStoreProvider = DoubleCheck.provider(SyncServiceFactory2.create(shopModuleParam, cacheProvider, gsonProvider, objectStoreProvider, objectStoreDaldeDorProvider, eventBusProvider, orderInteractorProvider, criticalDbManagerProvider, posRepositoryProvider));
      this.shopHostInfoServiceProvider = DoubleCheck.provider(ServicesShopHostInfoServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.hostInfoRepositoryProvider = DoubleCheck.provider(ShopHostInfoServiceFromDualFactory.create(servicesModuleParam, shopHostInfoServiceProvider));
      this.cartServiceProvider = DoubleCheck.provider(AppCartServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.cartRepositoryProvider = DoubleCheck.provider(AppCartWrapperFactory.create(servicesModuleParam, cartServiceProvider));
      this.extensionServiceProvider = DoubleCheck.provider(ExtensionServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.qrCodeRepositoryProvider = DoubleCheck.provider(ExtensionHelperProvider.create(servicesModuleParam, extensionServiceProvider));
      this.cart3CartRepositoryProvider = DoubleCheck.provider(ProvideCartFactory.create(shopModuleParam, objectStoreProvider, criticalDbManagerProvider, eventBusProvider, cartRepositoryProvider, qrCodeRepositoryProvider, posRepositoryProvider));
      this.lifecycleProvider = DoubleCheck.provider(StatisticsRepositoryFactory.create(servicesModuleParam, cart3CartRepositoryProvider, orderDataStoreProvider, eventBusProvider, gsonProvider));
      this.jalraTroServiceProvider = DoubleCheck.provider(SyncServiceFactory.create(shopModuleParam, hostInfoRepositoryProvider, gsonProvider, cacheProvider, posRepositoryProvider, eventBusProvider, lifecycleProvider));
      this.appStoreProvider = DoubleCheck.provider(PaymentModuleFactory.create(shopModuleParam, applicationProvider, cacheProvider, gsonProvider, objectStoreProvider, eventBusProvider, settingRepositoryProvider, orderDataStoreProvider, jalraTroServiceProvider));
      this.cashDrawerServiceProvider = DoubleCheck.provider(CashDrawerServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.cashDrawerRepository2Provider = DoubleCheck.provider(CashDrawerHelperProvider.create(servicesModuleParam, cashDrawerServiceProvider));
      this.apiServiceProvider = DoubleCheck.provider(ExportFactory.create(shopModuleParam, objectStoreProvider, cacheProvider, eventBusProvider, cashDrawerRepository2Provider, backgroundExecutorProvider));
      this.discountServiceProvider = DoubleCheck.provider(DiscountServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.discountApiClientProvider = DoubleCheck.provider(DiscountRepositoryFactory.create(servicesModuleParam, discountServiceProvider));
      this.orderQueryApiProvider = DoubleCheck.provider(LedgerFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, discountApiClientProvider));
      this.printerListRepositoryProvider = DoubleCheck.provider(ServiceProviderFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, extraFeeApiProvider));
      this.itemServiceProvider = DoubleCheck.provider(ItemServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.itemSyncManagerProvider = DoubleCheck.provider(ItemServiceFactory2.create(servicesModuleParam, itemServiceProvider));
      this.cashDrawerApiProvider = DoubleCheck.provider(DaldeDorFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, itemSyncManagerProvider));
      this.reportApiProvider = DoubleCheck.provider(RetrofitServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.statsServiceProvider = DoubleCheck.provider(ProvideStoreFactory.create(shopModuleParam, reportApiProvider, cacheProvider, gsonProvider));
      this.itemCacheProvider = DoubleCheck.provider(ProvideCacheFactory.create(shopModuleParam, objectStoreProvider, settingRepositoryProvider));
      this.transactionCacheProvider = DoubleCheck.provider(ProductRepositoryFactory.create(shopModuleParam, objectStoreProvider, settingRepositoryProvider));
      this.cacheStoreProvider = DoubleCheck.provider(CacheFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, settingRepositoryProvider, appStoreProvider));
      this.subscriptionServiceProvider = DoubleCheck.provider(AppSubscriptionServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.subscriptionClientProvider = DoubleCheck.provider(AppSubscriptionWrapperFactory.create(servicesModuleParam, subscriptionServiceProvider));
      this.ixreVexSourceProvider = DoubleCheck.provider(GsonServiceFactory.create(shopModuleParam, cacheProvider, gsonProvider, eventBusProvider, subscriptionClientProvider));
      this.inventoryServiceProvider = DoubleCheck.provider(InventoryServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.inventoryRemoteDataSourceProvider = DoubleCheck.provider(InventoryWrapperFactory.create(servicesModuleParam, inventoryServiceProvider));
      this.paymentApiProvider = DoubleCheck.provider(StoreBindingFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, inventoryRemoteDataSourceProvider));
      this.ixreVexServiceProvider = DoubleCheck.provider(IxreVexServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.ixreVexApiProvider = DoubleCheck.provider(IxreVexRepositoryFactory.create(servicesModuleParam, ixreVexServiceProvider));
      this.cart6CartRepositoryProvider = DoubleCheck.provider(ShiftFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, ixreVexApiProvider));
      this.printerGatewayProvider = DoubleCheck.provider(ApplicationHelperProvider.create(servicesModuleParam, applicationProvider));
      this.printSettingRepositoryProvider = DoubleCheck.provider(ProvideRepositoryFactory.create(shopModuleParam, cacheProvider, gsonProvider, eventBusProvider));
      this.loginServiceProvider = DoubleCheck.provider(AppLoginServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.loginRequestProvider = DoubleCheck.provider(AppLoginAdapterFactory.create(servicesModuleParam, loginServiceProvider));
      this.storeDataApiProvider = DoubleCheck.provider(SyncEngineFactory.create(shopModuleParam, cacheProvider, gsonProvider, lordaTiaRepositoryProvider, loginRequestProvider));
      this.zendeVoServiceProvider = DoubleCheck.provider(ZendeVoServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.imageUploadRemoteProvider = DoubleCheck.provider(ZendeVoHelperProvider.create(servicesModuleParam, zendeVoServiceProvider));
      this.imageUploadApiProvider = DoubleCheck.provider(AppDataStoreProvider.create(servicesModuleParam, imageUploadRemoteProvider, eventBusProvider, cacheProvider, gsonProvider, applicationProvider));
      this.categoryServiceProvider = DoubleCheck.provider(CategoryServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.categoryRemoteDataSourceProvider = DoubleCheck.provider(CategoryRepositoryFactory.create(servicesModuleParam, categoryServiceProvider));
      this.cartItemRepositoryProvider = DoubleCheck.provider(ProvideSyncFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, categoryRemoteDataSourceProvider));
      this.stagingMenuDataProvider = DoubleCheck.provider(CoreComponentProvider.create(servicesModuleParam));
      this.membershipServiceProvider = DoubleCheck.provider(MembershipServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.membershipRepositoryProvider = DoubleCheck.provider(MembershipRepositoryFactory.create(servicesModuleParam, membershipServiceProvider));
      this.memberRepositoryProvider = DoubleCheck.provider(SyncFactory2.create(shopModuleParam, objectStoreProvider, objectStoreDaldeDorProvider, eventBusProvider, membershipRepositoryProvider, gsonProvider, cacheProvider));
      this.itemModifierServiceProvider = DoubleCheck.provider(ItemModifierServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.itemModifierInteractorProvider = DoubleCheck.provider(ItemModifierRepositoryFactory.create(servicesModuleParam, itemModifierServiceProvider));
      this.itemRepositoryProvider = DoubleCheck.provider(ChangeLogFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, itemModifierInteractorProvider));
      this.itemModifierManagerProvider = DoubleCheck.provider(TwoDependencyProvider.create(servicesModuleParam, itemRepositoryProvider, backgroundExecutorProvider));
      this.printingRepositoryProvider = DoubleCheck.provider(GatewayFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, printerInteractorProvider));
      this.taxServiceProvider = DoubleCheck.provider(TaxServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.taxApiProvider = DoubleCheck.provider(TaxWrapperFactory.create(servicesModuleParam, taxServiceProvider));
      this.orderDataSourceProvider = DoubleCheck.provider(RepositoryFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, taxApiProvider));
      this.printerStatusServiceProvider = DoubleCheck.provider(RepositoryFactory2.create(shopModuleParam, objectStoreProvider, eventBusProvider, printerGatewayProvider, gsonProvider));
      this.staffServiceProvider = DoubleCheck.provider(AppStaffServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.staffApiProvider = DoubleCheck.provider(AppStaffWrapperFactory.create(servicesModuleParam, staffServiceProvider));
      this.shopServiceProvider = DoubleCheck.provider(TaxFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, staffApiProvider));
      this.stockUnitRepositoryProvider = DoubleCheck.provider(SyncApiFactory.create(servicesModuleParam, retrofitProvider));
      this.catalogApiProvider = DoubleCheck.provider(RepositoryProviderFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, stockUnitRepositoryProvider));
      this.daldeDorDataStoreProvider = DoubleCheck.provider(ApiClientFactory.create(shopModuleParam, cacheProvider, gsonProvider, daldeDorBranchApiProvider));
      this.extraFeeServiceProvider = DoubleCheck.provider(ExtraFeeServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.lordaTiaServiceProvider = DoubleCheck.provider(LordaTiaServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.printerServiceProvider = DoubleCheck.provider(PrinterServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.printLogServiceProvider = DoubleCheck.provider(PrintLogServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.printLogInteractorProvider = DoubleCheck.provider(PrintLogHelperProvider.create(servicesModuleParam, printLogServiceProvider));
      this.remoteSyncApiProvider = DoubleCheck.provider(ProviderFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, printLogInteractorProvider));
      this.daldeDorServiceProvider = DoubleCheck.provider(DaldeDorServiceFactory.create(servicesModuleParam, retrofitProvider));
    }

    private ItemModifierTask itemModifierTask() {
      return new ItemModifierTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ExtraFeeTask extraFeeTask() {
      return new ExtraFeeTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AddItemToCartUseCase addItemToCartUseCase() {
      return new AddItemToCartUseCase(addItemTask(), itemStockStatusUseCase(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SyncCashDrawerSessions syncCashDrawerSessions() {
      return SyncCashDrawerSessionsFactory.create(apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartListLoader cartListLoader() {
      return new CartListLoader(orderQueryApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CachedItemListTask cachedItemListTask() {
      return new CachedItemListTask(printerListRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemListLoader itemListLoader() {
      return new ItemListLoader(cashDrawerApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ObserveStagingCartUsecase observeStagingCartUsecase() {
      return new ObserveStagingCartUsecase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadSettingTask loadSettingTask() {
      return new LoadSettingTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private ShopSettingUpdateAndSync shopSettingUpdateAndSync() {
      return new ShopSettingUpdateAndSync(shopOwnerNameTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private SalesReportTask salesReportTask() {
      return new SalesReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemListTask itemListTask() {
      return new ItemListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), itemCacheProvider.get());
    }

    private ItemTask itemTask() {
      return new ItemTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), itemCacheProvider.get());
    }

    private ShopListLoader shopListLoader() {
      return new ShopListLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), transactionCacheProvider.get());
    }

    private ShopLoader shopLoader() {
      return new ShopLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), transactionCacheProvider.get());
    }

    private ShopDetailLoader shopDetailLoader() {
      return new ShopDetailLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get(), transactionCacheProvider.get(), itemCacheProvider.get(), cacheStoreProvider.get());
    }

    private DistinctStream distinctStream() {
      return DistinctStreamFactory.create(ixreVexSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PackListStream packListStream() {
      return PackListStreamFactory.create(ixreVexSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private GetCashDrawerAmount getCashDrawerAmount() {
      return GetCashDrawerAmountFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), apiServiceProvider.get());
    }

    private CashFlowListTask cashFlowListTask() {
      return CashFlowListTaskFactory.create(apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CashSessionLoadTask cashSessionLoadTask() {
      return CashSessionLoadTaskFactory.create(apiServiceProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StartCashSession startCashSession() {
      return StartCashSessionFactory.create(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), apiServiceProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private IngredientListUseCase ingredientListUseCase() {
      return new IngredientListUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private EnoughStockLoader enoughStockLoader() {
      return EnoughStockLoaderFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private CartSaveTask cartSaveTask() {
      return new CartSaveTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private CartUpdateTask cartUpdateTask() {
      return new CartUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private IxreVexPricingStream ixreVexPricingStream() {
      return IxreVexPricingStreamFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get(), printSettingRepositoryProvider.get(), pricingStream(), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()));
    }

    private CartDeleteTask cartDeleteTask() {
      return new CartDeleteTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private CartByIdTask cartByIdTask() {
      return new CartByIdTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private CartStatusUpdateTask cartStatusUpdateTask() {
      return new CartStatusUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private DeliveryPrintKitchenCartTask deliveryPrintKitchenCartTask() {
      return PrintKitchenCartTaskFactory.create(printerGatewayProvider.get(), cartPrinterMapTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()));
    }

    private PrinterPrintUseCase printerPrintUseCase() {
      return new PrinterPrintUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get());
    }

    private CartPaymentTask cartPaymentTask() {
      return new CartPaymentTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private CachedPrinterUseCase cachedPrinterUseCase() {
      return new CachedPrinterUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printSettingRepositoryProvider.get());
    }

    private LordaTiaUseCase lordaTiaUseCase() {
      return new LordaTiaUseCase(storeDataApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private FoodyOrderSettingUpdate foodyOrderSettingUpdate() {
      return new FoodyOrderSettingUpdate(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.gson()));
    }

    private PayRewardRule payRewardRule() {
      return new PayRewardRule();
    }

    private SingleIngredientUseCase singleIngredientUseCase() {
      return new SingleIngredientUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private UpdateIngredientStockUseCase updateIngredientStockUseCase() {
      return new UpdateIngredientStockUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cashDrawerApiProvider.get(), paymentApiProvider.get());
    }

    private ZendeVoUploadTask zendeVoUploadTask() {
      return new ZendeVoUploadTask(imageUploadApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ZendeVoSettingTask zendeVoSettingTask() {
      return new ZendeVoSettingTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartListStreamTask cartListStreamTask() {
      return new CartListStreamTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), stagingCartProvider.get());
    }

    private CartDiscountEditTask cartDiscountEditTask() {
      return new CartDiscountEditTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CalculateCartItemsTask calculateCartItemsTask() {
      return new CalculateCartItemsTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), taxSettingUseCase(), observeStagingCartUsecase());
    }

    private CartExtraFeeEditTask cartExtraFeeEditTask() {
      return new CartExtraFeeEditTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CategorySearchLoader categorySearchLoader() {
      return new CategorySearchLoader(cartItemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CategoryListLoader categoryListLoader() {
      return new CategoryListLoader(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cartItemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CategoryMergeLoader categoryMergeLoader() {
      return new CategoryMergeLoader(cartItemRepositoryProvider.get(), cashDrawerApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CategoryWithItemsLoader categoryWithItemsLoader() {
      return new CategoryWithItemsLoader(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cartItemRepositoryProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private WordSuggestion wordSuggestion() {
      return WordSuggestionFactory.create(cashDrawerApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private MembershipCreateTask membershipCreateTask() {
      return new MembershipCreateTask(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EnabledModifierSetLoader enabledModifierSetLoader() {
      return new EnabledModifierSetLoader(itemModifierManagerProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ModSetLoader modSetLoader() {
      return new ModSetLoader(modifierBindingLoader(), ingredientListUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ShopSettingTask shopSettingTask() {
      return new ShopSettingTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrinterLookupUseCase printerLookupUseCase() {
      return new PrinterLookupUseCase(printerGatewayProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private BondingStatusLoader bondingStatusLoader() {
      return new BondingStatusLoader(printingRepositoryProvider.get(), kitchenPrinterItemLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrintingModelToggleUseCase printingModelToggleUseCase() {
      return new PrintingModelToggleUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerEnableUseCase(), printingRepositoryProvider.get(), firstKitchenPrinterBinding());
    }

    private PrinterSelectUseCase printerSelectUseCase() {
      return new PrinterSelectUseCase(printingRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrintingModelListUseCase printingModelListUseCase() {
      return new PrintingModelListUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printingRepositoryProvider.get());
    }

    private KitchenPrinterItemLoader kitchenPrinterItemLoader() {
      return new KitchenPrinterItemLoader(printingRepositoryProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadItemPrinterList loadItemPrinterList() {
      return new LoadItemPrinterList(printingRepositoryProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrintingModelSaveUseCase printingModelSaveUseCase() {
      return new PrintingModelSaveUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printingRepositoryProvider.get());
    }

    private QrCodeGenerateUseCase qrCodeGenerateUseCase() {
      return new QrCodeGenerateUseCase(paymentRepository(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SortedListTask sortedListTask() {
      return new SortedListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cacheStoreProvider.get());
    }

    private ProductLoader productLoader() {
      return new ProductLoader(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ShopSettingsBatchUpdate shopSettingsBatchUpdate() {
      return new ShopSettingsBatchUpdate(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private app.shop.ShopListLoader shopShopListLoader() {
      return ShopListLoaderFactory.create(storeDataApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SyncStatusLoader syncStatusLoader() {
      return SyncStatusLoaderFactory.create(storeDataApiProvider.get(), ixreVexSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SaveOrderTask saveOrderTask() {
      return new SaveOrderTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private FetchOrderListTask fetchOrderListTask() {
      return new FetchOrderListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get());
    }

    private ApplyStagingChangeUsecase applyStagingChangeUsecase() {
      return new ApplyStagingChangeUsecase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadCartTask loadCartTask() {
      return new LoadCartTask(cartItemTask(), discountedItemsLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartItemEditTask2 cartItemEditTask2() {
      return new CartItemEditTask2(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipWithItems membershipWithItems() {
      return new MembershipWithItems(memberRepositoryProvider.get(), cashDrawerApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipStatus membershipStatus() {
      return new MembershipStatus(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipSearchTask membershipSearchTask() {
      return new MembershipSearchTask(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CancelledReportTask cancelledReportTask() {
      return new CancelledReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private NewStagingCartTask newStagingCartTask() {
      return new NewStagingCartTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartEventUseCase cartEventUseCase() {
      return new CartEventUseCase(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartFeeTask cartFeeTask() {
      return new CartFeeTask(stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ConfigChangedFlag configChangedFlag() {
      return new ConfigChangedFlag(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipByIdTask membershipByIdTask() {
      return new MembershipByIdTask(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private FilteredReportTask filteredReportTask() {
      return new FilteredReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DeliveryProviderListTask deliveryProviderListTask() {
      return new DeliveryProviderListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerStatusServiceProvider.get());
    }

    private ShopReportTask shopReportTask() {
      return new ShopReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private TransactionReportTask transactionReportTask() {
      return new TransactionReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EPaymentReportTask ePaymentReportTask() {
      return new EPaymentReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipLocationLevelTask membershipLocationLevelTask() {
      return new MembershipLocationLevelTask(memberRepositoryProvider.get(), cacheStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MemberPointsSummary memberPointsSummary() {
      return new MemberPointsSummary(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EncryptedSettingUpdateTask encryptedSettingUpdateTask() {
      return new EncryptedSettingUpdateTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AirpayActivationTask airpayActivationTask() {
      return new AirpayActivationTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private ZalneRiaReportTask zalneRiaReportTask() {
      return new ZalneRiaReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemsByQueryLoader itemsByQueryLoader() {
      return ItemsByQueryLoaderFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private LoadOrderTask loadOrderTask() {
      return new LoadOrderTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private FetchOrderTask fetchOrderTask() {
      return new FetchOrderTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get());
    }

    private ShopInfoLoader shopInfoLoader() {
      return new ShopInfoLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), appStoreProvider.get());
    }

    private SettingFlagStreamTask settingFlagStreamTask() {
      return new SettingFlagStreamTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ShopInfoUpdate shopInfoUpdate() {
      return new ShopInfoUpdate(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private CombinedSearch combinedSearch() {
      return CombinedSearchFactory.create(cashDrawerApiProvider.get(), orderQueryApiProvider.get(), printerListRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private NetworkCheckedTask networkCheckedTask() {
      return NetworkCheckedTaskFactory.create(appStoreProvider.get(), apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CashDrawerTask cashDrawerTask() {
      return CashDrawerTaskFactory.create(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ShopAddressLoader shopAddressLoader() {
      return new ShopAddressLoader(cacheStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateCartQrCodeTask updateCartQrCodeTask() {
      return new UpdateCartQrCodeTask(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.uiExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StockSummaryLoader stockSummaryLoader() {
      return StockSummaryFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private OrderByIdUseCase orderByIdUseCase() {
      return OrderByIdUseCaseFactory.create(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private TabPrintTask tabPrintTask() {
      return TabPrintTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get(), printSettingRepositoryProvider.get(), orderDetailStream(), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()), printDocumentUseCase());
    }

    private OrderSyncUseCase orderSyncUseCase() {
      return OrderSyncFactory.create(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private IssueInvoiceTask issueInvoiceTask() {
      return new IssueInvoiceTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get(), appStoreProvider.get(), orderCreateUseCase());
    }

    private CartSubmitTask cartSubmitTask() {
      return new CartSubmitTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), stagingCartProvider.get(), updateCartTask(), cart3CartRepositoryProvider.get(), cartTotalsUseCase(), stagingMenuDataProvider.get());
    }

    private CartListUsecase cartListUsecase() {
      return CartListUsecaseFactory.create(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.uiExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private KitchenPrintTask kitchenPrintTask() {
      return KitchenPrintTaskFactory.create(printerGatewayProvider.get(), stagingCartProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), cartPrinterMapTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()));
    }

    private KitchenFailedPrintingRetryTask kitchenFailedPrintingRetryTask() {
      return new KitchenFailedPrintingRetryTask(printerGatewayProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private KitchenPrintJob kitchenPrintJob() {
      return new KitchenPrintJob(printerGatewayProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.posRepository()), stagingCartProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), cartPrinterMapTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AddressLoader addressLoader() {
      return new AddressLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get(), cacheStoreProvider.get());
    }

    private LocalizedListTask localizedListTask() {
      return new LocalizedListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cacheStoreProvider.get());
    }

    private ItemSaveTask itemSaveTask() {
      return new ItemSaveTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), shopServiceProvider.get());
    }

    private ItemLookupTask itemLookupTask() {
      return new ItemLookupTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), shopServiceProvider.get());
    }

    private CartItemEditTask cartItemEditTask() {
      return new CartItemEditTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadUnitTask loadUnitTask() {
      return new LoadUnitTask(catalogApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateUnitTask updateUnitTask() {
      return new UpdateUnitTask(catalogApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadLabelPrintersUseCase loadLabelPrintersUseCase() {
      return new LoadLabelPrintersUseCase(loadItemPrinterList(), printingRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private BondCategoryLoader bondCategoryLoader() {
      return new BondCategoryLoader(printingRepositoryProvider.get(), kitchenPrinterItemLoader(), categorySearchLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateLabelPrintersUseCase updateLabelPrintersUseCase() {
      return new UpdateLabelPrintersUseCase(loadItemPrinterList(), printingRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateMobileNumber updateMobileNumber() {
      return new UpdateMobileNumber(daldeDorDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SettingValueByKeyTask settingValueByKeyTask() {
      return new SettingValueByKeyTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SettingFlagByKeyTask settingFlagByKeyTask() {
      return new SettingFlagByKeyTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateChainShopProfile updateChainShopProfile() {
      return new UpdateChainShopProfile(daldeDorDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SettingValuePairTask settingValuePairTask() {
      return new SettingValuePairTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SettingFlagByNameTask settingFlagByNameTask() {
      return new SettingFlagByNameTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartTotalsUseCase cartTotalsUseCase() {
      return new CartTotalsUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), taxSettingUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AddItemTask addItemTask() {
      return new AddItemTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemStockStatusUseCase itemStockStatusUseCase() {
      return new ItemStockStatusUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private ExtraFeeApi extraFeeApi() {
      return new ExtraFeeApi(extraFeeServiceProvider.get());
    }

    private ShopOwnerNameTask shopOwnerNameTask() {
      return new ShopOwnerNameTask(daldeDorDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PricingStream pricingStream() {
      return PricingStreamFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), shopDetailLoader());
    }

    private CartPrinterMapTask cartPrinterMapTask() {
      return new CartPrinterMapTask(stagingMenuDataProvider.get(), printingRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LordaTiaRepository lordaTiaRepository() {
      return new LordaTiaRepository(lordaTiaServiceProvider.get());
    }

    private TaxSettingUseCase taxSettingUseCase() {
      return new TaxSettingUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get(), appStoreProvider.get());
    }

    private ModifierBindingLoader modifierBindingLoader() {
      return new ModifierBindingLoader(itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrinterInteractor printerInteractor() {
      return new PrinterInteractor(printerServiceProvider.get());
    }

    private PrinterEnableUseCase printerEnableUseCase() {
      return new PrinterEnableUseCase(printingRepositoryProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private FirstKitchenPrinterBinding firstKitchenPrinterBinding() {
      return new FirstKitchenPrinterBinding(printingRepositoryProvider.get(), stagingMenuDataProvider.get(), cashDrawerApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PaymentRepository paymentRepository() {
      return new PaymentRepository(orderInteractorProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.cache()), Preconditions.checkNotNullFromComponent(appComponent.gson()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private CartItemTask cartItemTask() {
      return CartItemTaskFactory.create(stagingCartProvider.get(), cashDrawerApiProvider.get(), itemModifierManagerProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DiscountedItemsLoader discountedItemsLoader() {
      return new DiscountedItemsLoader(stagingCartProvider.get(), orderQueryApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderDetailStream orderDetailStream() {
      return OrderDetailStreamFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printSettingRepositoryProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), memberRepositoryProvider.get(), cacheStoreProvider.get());
    }

    private PrintDocumentUseCase printDocumentUseCase() {
      return new PrintDocumentUseCase(remoteSyncApiProvider.get(), cart3CartRepositoryProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderCreateUseCase orderCreateUseCase() {
      return new OrderCreateUseCase(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateCartTask updateCartTask() {
      return new UpdateCartTask(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DaldeDorBranchApi daldeDorBranchApi() {
      return new DaldeDorBranchApi(daldeDorServiceProvider.get());
    }

    @Override
    public void inject(AddItemPresenter addItemPresenter) {
      injectAddItemPresenterMembers(addItemPresenter);
    }

    @Override
    public void inject(DrawerPresenter drawerPresenter) {
      injectDrawerPresenterMembers(drawerPresenter);
    }

    @Override
    public void inject(ItemListPresenter itemListPresenter) {
      injectItemListPresenterMembers(itemListPresenter);
    }

    @Override
    public void inject(InventorySettingPresenter inventorySettingPresenter) {
      injectInventorySettingPresenterMembers(inventorySettingPresenter);
    }

    @Override
    public void inject(ReportPresenter reportPresenter) {
      injectReportPresenterMembers(reportPresenter);
    }

    @Override
    public void inject(ShopProfilePresenter shopProfilePresenter) {
      injectShopProfilePresenterMembers(shopProfilePresenter);
    }

    @Override
    public void inject(ProductListPresenter productListPresenter) {
      injectProductListPresenterMembers(productListPresenter);
    }

    @Override
    public void inject(CashDrawerSessionPresenter cashDrawerSessionPresenter) {
      injectCashDrawerSessionPresenterMembers(cashDrawerSessionPresenter);
    }

    @Override
    public void inject(IngredientListPresenter ingredientListPresenter) {
      injectIngredientListPresenterMembers(ingredientListPresenter);
    }

    @Override
    public void inject(BillDetailPresenter billDetailPresenter) {
      injectBillDetailPresenterMembers(billDetailPresenter);
    }

    @Override
    public void inject(PurchasePresenter purchasePresenter) {
      injectPurchasePresenterMembers(purchasePresenter);
    }

    @Override
    public void inject(EmailSettingPresenter emailSettingPresenter) {
      injectEmailSettingPresenterMembers(emailSettingPresenter);
    }

    @Override
    public void inject(SettingsPresenter settingsPresenter) {
      injectSettingsPresenterMembers(settingsPresenter);
    }

    @Override
    public void inject(OrderItemPresenter orderItemPresenter) {
      injectOrderItemPresenterMembers(orderItemPresenter);
    }

    @Override
    public void inject(PaymentPresenter paymentPresenter) {
      injectPaymentPresenterMembers(paymentPresenter);
    }

    @Override
    public void inject(ZendeVoPresenter zendeVoPresenter) {
      injectZendeVoPresenterMembers(zendeVoPresenter);
    }

    @Override
    public void inject(CartSearchPresenter cartSearchPresenter) {
      injectCartSearchPresenterMembers(cartSearchPresenter);
    }

    @Override
    public void inject(SearchPresenter searchPresenter) {
      injectSearchPresenterMembers(searchPresenter);
    }

    @Override
    public void inject(ChainShopListPresenter chainShopListPresenter) {
      injectChainShopListPresenterMembers(chainShopListPresenter);
    }

    @Override
    public void inject(ModifierListPresenter modifierListPresenter) {
      injectModifierListPresenterMembers(modifierListPresenter);
    }

    @Override
    public void inject(app.member.contract.SearchPresenter searchPresenter) {
      injectContractSearchPresenterMembers(searchPresenter);
    }

    @Override
    public void inject(UpdateMemberInfoPresenter updateMemberInfoPresenter) {
      injectUpdateMemberInfoPresenterMembers(updateMemberInfoPresenter);
    }

    @Override
    public void inject(ItemModifierListPresenter itemModifierListPresenter) {
      injectItemModifierListPresenterMembers(itemModifierListPresenter);
    }

    @Override
    public void inject(ShopDetailPresenter shopDetailPresenter) {
      injectShopDetailPresenterMembers(shopDetailPresenter);
    }

    @Override
    public void inject(app.setting.presenter.EmailSettingPresenter emailSettingPresenter) {
      injectPresenterEmailSettingPresenterMembers(emailSettingPresenter);
    }

    @Override
    public void inject(OnlineQrMenuPresenter onlineQrMenuPresenter) {
      injectOnlineQrMenuPresenterMembers(onlineQrMenuPresenter);
    }

    @Override
    public void inject(PrinterConnectPresenter2 printerConnectPresenter2) {
      injectPrinterConnectPresenter2Members(printerConnectPresenter2);
    }

    @Override
    public void inject(PrintingSettingPresenter printingSettingPresenter) {
      injectPrintingSettingPresenterMembers(printingSettingPresenter);
    }

    @Override
    public void inject(PromptPayPresenter promptPayPresenter) {
      injectPromptPayPresenterMembers(promptPayPresenter);
    }

    @Override
    public void inject(RegionListPresenter regionListPresenter) {
      injectRegionListPresenterMembers(regionListPresenter);
    }

    @Override
    public void inject(SettingItemPresenter settingItemPresenter) {
      injectSettingItemPresenterMembers(settingItemPresenter);
    }

    @Override
    public void inject(TaxRatePresenter taxRatePresenter) {
      injectTaxRatePresenterMembers(taxRatePresenter);
    }

    @Override
    public void inject(SubscriptionPlanPresenter subscriptionPlanPresenter) {
      injectSubscriptionPlanPresenterMembers(subscriptionPlanPresenter);
    }

    @Override
    public void inject(TaxListPresenter taxListPresenter) {
      injectTaxListPresenterMembers(taxListPresenter);
    }

    @Override
    public void inject(CartItemPresenter cartItemPresenter) {
      injectCartItemPresenterMembers(cartItemPresenter);
    }

    @Override
    public void inject(MemberPointPresenter memberPointPresenter) {
      injectMemberPointPresenterMembers(memberPointPresenter);
    }

    @Override
    public void inject(DeletedItemsPresenter deletedItemsPresenter) {
      injectDeletedItemsPresenterMembers(deletedItemsPresenter);
    }

    @Override
    public void inject(CartPresenter cartPresenter) {
      injectCartPresenterMembers(cartPresenter);
    }

    @Override
    public void inject(SalesReportPresenter salesReportPresenter) {
      injectSalesReportPresenterMembers(salesReportPresenter);
    }

    @Override
    public void inject(presentation.report.ReportPresenter reportPresenter) {
      injectReportReportPresenterMembers(reportPresenter);
    }

    @Override
    public void inject(VoidReportPresenter voidReportPresenter) {
      injectVoidReportPresenterMembers(voidReportPresenter);
    }

    @Override
    public void inject(MemberDetailPresenter memberDetailPresenter) {
      injectMemberDetailPresenterMembers(memberDetailPresenter);
    }

    @Override
    public void inject(LinkPresenter linkPresenter) {
      injectLinkPresenterMembers(linkPresenter);
    }

    @Override
    public void inject(AcceptTermsPresenter acceptTermsPresenter) {
      injectAcceptTermsPresenterMembers(acceptTermsPresenter);
    }

    @Override
    public void injectAddItemPresenter(AddItemPresenter addItemPresenter) {
      injectAddItemPresenterMembers(addItemPresenter);
    }

    @Override
    public void injectAirpaySettingPresenter(AirpaySettingPresenter airpaySettingPresenter) {
      injectAirpaySettingPresenterMembers(airpaySettingPresenter);
    }

    @Override
    public void injectDeletedItemsReportPresenter(DeletedItemsReportPresenter deletedItemsReportPresenter) {
      injectDeletedItemsReportPresenterMembers(deletedItemsReportPresenter);
    }

    @Override
    public void injectInventoryHistoryPresenter(InventoryHistoryPresenter inventoryHistoryPresenter) {
      injectInventoryHistoryPresenterMembers(inventoryHistoryPresenter);
    }

    @Override
    public void injectItemListPresenter(ItemListPresenter itemListPresenter) {
      injectItemListPresenterMembers(itemListPresenter);
    }

    @Override
    public void injectPresenter(PromptPaySettingPresenter promptPaySettingPresenter) {
      injectPromptPaySettingPresenterMembers(promptPaySettingPresenter);
    }

    @Override
    public void injectRecipeHomePresenter(RecipeHomePresenter recipeHomePresenter) {
      injectRecipeHomePresenterMembers(recipeHomePresenter);
    }

    @Override
    public void injectRoundingSettingPresenter(RoundingSettingPresenter roundingSettingPresenter) {
      injectRoundingSettingPresenterMembers(roundingSettingPresenter);
    }

    @Override
    public void injectServiceChargePresenter(ServiceChargePresenter serviceChargePresenter) {
      injectServiceChargePresenterMembers(serviceChargePresenter);
    }

    @Override
    public void injectStockItemPresenter(StockItemPresenter stockItemPresenter) {
      injectStockItemPresenterMembers(stockItemPresenter);
    }

    @Override
    public void injectVatInfoPresenter(VatInfoPresenter vatInfoPresenter) {
      injectVatInfoPresenterMembers(vatInfoPresenter);
    }

    @Override
    public void registerAddItemPresenter(AddItemPresenter addItemPresenter) {
      injectAddItemPresenterMembers(addItemPresenter);
    }

    @Override
    public void registerItemListPresenter(ItemListPresenter itemListPresenter) {
      injectItemListPresenterMembers(itemListPresenter);
    }

    @Override
    public void registerPresenter(CustomAmountPresenter customAmountPresenter) {
      injectCustomAmountPresenterMembers(customAmountPresenter);
    }

    @Override
    public void addPresenter(CashDrawerPresenter cashDrawerPresenter) {
      injectCashDrawerPresenterMembers(cashDrawerPresenter);
    }

    @Override
    public void addPresenter(SettingPresenter settingPresenter) {
      injectSettingPresenterMembers(settingPresenter);
    }

    @Override
    public void addPresenter(TaxInvoiceSettingPresenter taxInvoiceSettingPresenter) {
      injectTaxInvoiceSettingPresenterMembers(taxInvoiceSettingPresenter);
    }

    @Override
    public void addPresenter(OnlineOrderQrCodePresenter onlineOrderQrCodePresenter) {
      injectOnlineOrderQrCodePresenterMembers(onlineOrderQrCodePresenter);
    }

    @Override
    public void attachInventoryPresenter(InventoryPresenter inventoryPresenter) {
      injectInventoryPresenterMembers(inventoryPresenter);
    }

    @Override
    public void attachPresenter(TaxInvoicePrintPresenter taxInvoicePrintPresenter) {
      injectTaxInvoicePrintPresenterMembers(taxInvoicePrintPresenter);
    }

    @Override
    public void attachPrinterPresenter(PrinterPresenter printerPresenter) {
      injectPrinterPresenterMembers(printerPresenter);
    }

    @Override
    public void attachPrintingListPresenter(PrintingListPresenter printingListPresenter) {
      injectPrintingListPresenterMembers(printingListPresenter);
    }

    @Override
    public void injectAddressPresenter(AddressPresenter addressPresenter) {
      injectAddressPresenterMembers(addressPresenter);
    }

    @Override
    public void injectCustomAmountPresenter(CustomAmountPresenter customAmountPresenter) {
      injectCustomAmountPresenterMembers(customAmountPresenter);
    }

    @Override
    public void injectDistrictPresenter(DistrictPresenter districtPresenter) {
      injectDistrictPresenterMembers(districtPresenter);
    }

    @Override
    public void injectMemberPresenter(MemberPresenter memberPresenter) {
      injectMemberPresenterMembers(memberPresenter);
    }

    @Override
    public void injectStaffEditPresenter(StaffEditPresenter staffEditPresenter) {
      injectStaffEditPresenterMembers(staffEditPresenter);
    }

    @Override
    public void injectStaffVerifyPresenter(StaffVerifyPresenter staffVerifyPresenter) {
      injectStaffVerifyPresenterMembers(staffVerifyPresenter);
    }

    @Override
    public void injectSubmitCodePresenter(SubmitCodePresenter submitCodePresenter) {
      injectSubmitCodePresenterMembers(submitCodePresenter);
    }

    @Override
    public void setPresenter(UnitListPresenter unitListPresenter) {
      injectUnitListPresenterMembers(unitListPresenter);
    }

    @Override
    public void showSelection(ItemSearchPresenter itemSearchPresenter) {
      injectItemSearchPresenterMembers(itemSearchPresenter);
    }

    @Override
    public void injectReceiver(HostStatusReceiver hostStatusReceiver) {
      injectHostStatusReceiverMembers(hostStatusReceiver);
    }

    @Override
    public void injectQrPresenter(OnlineOrderQrCodePresenter onlineOrderQrCodePresenter) {
      injectOnlineOrderQrCodePresenterMembers(onlineOrderQrCodePresenter);
    }

    @Override
    public void inject(PhoneSettingPresenter phoneSettingPresenter) {
      injectPhoneSettingPresenterMembers(phoneSettingPresenter);
    }

    private AddItemPresenter injectAddItemPresenterMembers(AddItemPresenter instance) {
      AddItemInjector.injectDiscountUseCase(instance, itemModifierTask());
      AddItemInjector.injectPriceUseCase(instance, extraFeeTask());
      AddItemInjector.injectCartUseCase(instance, addItemToCartUseCase());
      return instance;
    }

    private DrawerPresenter injectDrawerPresenterMembers(DrawerPresenter instance) {
      DrawerPresenterInjector.setGson(instance, Preconditions.checkNotNullFromComponent(appComponent.gson()));
      DrawerPresenterInjector.setUseCase(instance, syncCashDrawerSessions());
      return instance;
    }

    private ItemListPresenter injectItemListPresenterMembers(ItemListPresenter instance) {
      PresenterFieldSetters.setTaxUseCase(instance, cartListLoader());
      PresenterFieldSetters.setPromotionUseCase(instance, cachedItemListTask());
      PresenterFieldSetters.setItemUseCase(instance, itemListLoader());
      PresenterFieldSetters.setCartUseCase(instance, observeStagingCartUsecase());
      return instance;
    }

    private InventorySettingPresenter injectInventorySettingPresenterMembers(InventorySettingPresenter instance) {
      InventorySettingPresenterInjector.setLoadInteractor(instance, loadSettingTask());
      InventorySettingPresenterInjector.setSaveInteractor(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private ReportPresenter injectReportPresenterMembers(ReportPresenter instance) {
      ReportPresenterInjector.setReportInteractor(instance, salesReportTask());
      return instance;
    }

    private ShopProfilePresenter injectShopProfilePresenterMembers(ShopProfilePresenter instance) {
      ShopProfilePresenterInjector.setProductCategoryInteractor(instance, itemListTask());
      ShopProfilePresenterInjector.setShopCacheInteractor(instance, itemTask());
      ShopProfilePresenterInjector.setShopCategoryInteractor(instance, shopListLoader());
      ShopProfilePresenterInjector.setTaxInteractor(instance, shopLoader());
      ShopProfilePresenterInjector.setShopProfileInteractor(instance, shopDetailLoader());
      ShopProfilePresenterInjector.setUpdateSettingInteractor(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private ProductListPresenter injectProductListPresenterMembers(ProductListPresenter instance) {
      ProductListPresenterBinder.setCurrentPlanUseCase(instance, distinctStream());
      ProductListPresenterBinder.setProductListUseCase(instance, packListStream());
      return instance;
    }

    private CashDrawerSessionPresenter injectCashDrawerSessionPresenterMembers(CashDrawerSessionPresenter instance) {
      CashDrawerSessionPresenterInjector.injectBalanceInteractor(instance, getCashDrawerAmount());
      CashDrawerSessionPresenterInjector.injectHistoryInteractor(instance, cashFlowListTask());
      CashDrawerSessionPresenterInjector.injectSessionInteractor(instance, cashSessionLoadTask());
      CashDrawerSessionPresenterInjector.injectCashInteractor(instance, startCashSession());
      return instance;
    }

    private IngredientListPresenter injectIngredientListPresenterMembers(IngredientListPresenter instance) {
      IngredientListPresenterInjector.injectIngredientInteractor(instance, ingredientListUseCase());
      IngredientListPresenterInjector.injectItemInteractor(instance, enoughStockLoader());
      return instance;
    }

    private BillDetailPresenter injectBillDetailPresenterMembers(BillDetailPresenter instance) {
      BillDetailPresenterInjector.setConfirmBillInteractor(instance, cartSaveTask());
      BillDetailPresenterInjector.setCancelBillInteractor(instance, cartUpdateTask());
      BillDetailPresenterInjector.setPrinterInteractor(instance, ixreVexPricingStream());
      BillDetailPresenterInjector.setPrintBillInteractor(instance, cartDeleteTask());
      BillDetailPresenterInjector.setBillPrintInteractor(instance, cartByIdTask());
      BillDetailPresenterInjector.setOrderStore(instance, cartStatusUpdateTask());
      BillDetailPresenterInjector.setPrintJobInteractor(instance, deliveryPrintKitchenCartTask());
      BillDetailPresenterInjector.setPrinterEventInteractor(instance, printerPrintUseCase());
      BillDetailPresenterInjector.setRejectBillInteractor(instance, cartPaymentTask());
      BillDetailPresenterInjector.setSettingsInteractor(instance, loadSettingTask());
      BillDetailPresenterInjector.setShopDataInteractor(instance, cachedPrinterUseCase());
      return instance;
    }

    private PurchasePresenter injectPurchasePresenterMembers(PurchasePresenter instance) {
      PurchasePresenterInjector.injectUseCase(instance, lordaTiaUseCase());
      return instance;
    }

    private EmailSettingPresenter injectEmailSettingPresenterMembers(EmailSettingPresenter instance) {
      EmailSettingPresenterInjector.injectEmailSettingRepo(instance, loadSettingTask());
      EmailSettingPresenterInjector.injectShopSettingRepo(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private SettingsPresenter injectSettingsPresenterMembers(SettingsPresenter instance) {
      SettingsPresenterInjector.injectGson(instance, Preconditions.checkNotNullFromComponent(appComponent.gson()));
      SettingsPresenterInjector.injectDataSource(instance, foodyOrderSettingUpdate());
      SettingsPresenterInjector.injectRepository(instance, payRewardRule());
      return instance;
    }

    private OrderItemPresenter injectOrderItemPresenterMembers(OrderItemPresenter instance) {
      OrderItemPresenterInjector.setOrderRepository(instance, ingredientListUseCase());
      OrderItemPresenterInjector.setItemRepository(instance, singleIngredientUseCase());
      return instance;
    }

    private PaymentPresenter injectPaymentPresenterMembers(PaymentPresenter instance) {
      PaymentPresenterInjector.setRepository(instance, updateIngredientStockUseCase());
      return instance;
    }

    private ZendeVoPresenter injectZendeVoPresenterMembers(ZendeVoPresenter instance) {
      DataBinder.bindPrimary(instance, zendeVoUploadTask());
      DataBinder.bindSecondary(instance, loadSettingTask());
      DataBinder.bindTertiary(instance, zendeVoSettingTask());
      return instance;
    }

    private CartSearchPresenter injectCartSearchPresenterMembers(CartSearchPresenter instance) {
      CartSearchPresenterInjector.setCartSearchInteractor(instance, cartListStreamTask());
      CartSearchPresenterInjector.setCartSelectInteractor(instance, cartDiscountEditTask());
      return instance;
    }

    private SearchPresenter injectSearchPresenterMembers(SearchPresenter instance) {
      SearchPresenterInjector.setItemLoader(instance, calculateCartItemsTask());
      SearchPresenterInjector.setCartEditor(instance, cartExtraFeeEditTask());
      return instance;
    }

    private ChainShopListPresenter injectChainShopListPresenterMembers(ChainShopListPresenter instance) {
      ChainShopListPresenterInjector.injectListUseCase(instance, categorySearchLoader());
      return instance;
    }

    private ModifierListPresenter injectModifierListPresenterMembers(ModifierListPresenter instance) {
      ModifierListPresenterInjector.injectSaveUseCase(instance, categoryListLoader());
      ModifierListPresenterInjector.injectLoadUseCase(instance, categoryMergeLoader());
      return instance;
    }

    private app.member.contract.SearchPresenter injectContractSearchPresenterMembers(app.member.contract.SearchPresenter instance) {
      MemberViewBinder.setPresenterCallback(instance, categoryWithItemsLoader());
      MemberViewBinder.setPresenterHelper(instance, wordSuggestion());
      return instance;
    }

    private UpdateMemberInfoPresenter injectUpdateMemberInfoPresenterMembers(UpdateMemberInfoPresenter instance) {
      instance.setMUpdateMemberInfoTask(membershipCreateTask());
      return instance;
    }

    private ItemModifierListPresenter injectItemModifierListPresenterMembers(ItemModifierListPresenter instance) {
      ItemModifierListPresenterInjector.injectLoadAllUseCase(instance, enabledModifierSetLoader());
      return instance;
    }

    private ShopDetailPresenter injectShopDetailPresenterMembers(ShopDetailPresenter instance) {
      ShopDetailPresenterInjector.injectShopDetailUseCase(instance, modSetLoader());
      return instance;
    }

    private app.setting.presenter.EmailSettingPresenter injectPresenterEmailSettingPresenterMembers(app.setting.presenter.EmailSettingPresenter instance) {
      app.setting.presenter.EmailSettingPresenterInjector.setShopSettingInteractor(instance, loadSettingTask());
      app.setting.presenter.EmailSettingPresenterInjector.setUpdateSettingInteractor(instance, shopSettingUpdateAndSync());
      app.setting.presenter.EmailSettingPresenterInjector.setEmailSettingInteractor(instance, shopSettingTask());
      return instance;
    }

    private OnlineQrMenuPresenter injectOnlineQrMenuPresenterMembers(OnlineQrMenuPresenter instance) {
      OnlineQrMenuPresenterInjector.setSettingInteractor(instance, loadSettingTask());
      return instance;
    }

    private PrinterConnectPresenter2 injectPrinterConnectPresenter2Members(PrinterConnectPresenter2 instance) {
      PrinterConnectPresenterInjector.setPrinterConnectInteractor(instance, printerLookupUseCase());
      PrinterConnectPresenterInjector.setPrinterInfoInteractor(instance, bondingStatusLoader());
      PrinterConnectPresenterInjector.setPrinterStore(instance, printingModelToggleUseCase());
      PrinterConnectPresenterInjector.setPrinterSaveInteractor(instance, printerSelectUseCase());
      return instance;
    }

    private PrintingSettingPresenter injectPrintingSettingPresenterMembers(PrintingSettingPresenter instance) {
      PrintingSettingInjector.setPrintingModelUseCase(instance, printingModelListUseCase());
      PrintingSettingInjector.setCategoryUseCase(instance, categorySearchLoader());
      PrintingSettingInjector.setCategoryFilterUseCase(instance, kitchenPrinterItemLoader());
      PrintingSettingInjector.setPrintProfileUseCase(instance, loadItemPrinterList());
      PrintingSettingInjector.setPrinterUseCase(instance, printingModelSaveUseCase());
      PrintingSettingInjector.setPrinterAssignUseCase(instance, printingModelToggleUseCase());
      return instance;
    }

    private PromptPayPresenter injectPromptPayPresenterMembers(PromptPayPresenter instance) {
      PromptPayInjector.setQrCodeInteractor(instance, qrCodeGenerateUseCase());
      PromptPayInjector.setSettingInteractor(instance, loadSettingTask());
      PromptPayInjector.setSettingSaver(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private RegionListPresenter injectRegionListPresenterMembers(RegionListPresenter instance) {
      RegionListInjector.setRegionUseCase(instance, sortedListTask());
      return instance;
    }

    private SettingItemPresenter injectSettingItemPresenterMembers(SettingItemPresenter instance) {
      SettingItemPresenterInjector.setServiceItemInteractor(instance, productLoader());
      return instance;
    }

    private TaxRatePresenter injectTaxRatePresenterMembers(TaxRatePresenter instance) {
      TaxRateInjector.setTaxSettingUseCase(instance, loadSettingTask());
      TaxRateInjector.setSaveTaxRateUseCase(instance, shopSettingsBatchUpdate());
      return instance;
    }

    private SubscriptionPlanPresenter injectSubscriptionPlanPresenterMembers(SubscriptionPlanPresenter instance) {
      SubscriptionPlanPresenterBinder.setProductsUseCase(instance, shopShopListLoader());
      SubscriptionPlanPresenterBinder.setPurchaseUseCase(instance, syncStatusLoader());
      return instance;
    }

    private TaxListPresenter injectTaxListPresenterMembers(TaxListPresenter instance) {
      TaxPresenterBinder.setTaxSettingRepository(instance, saveOrderTask());
      TaxPresenterBinder.setTaxRepository(instance, fetchOrderListTask());
      return instance;
    }

    private CartItemPresenter injectCartItemPresenterMembers(CartItemPresenter instance) {
      CartItemPresenterInjector.injectCartUseCase(instance, addItemToCartUseCase());
      CartItemPresenterInjector.injectCartItemUseCase(instance, applyStagingChangeUsecase());
      CartItemPresenterInjector.injectItemUseCase(instance, loadCartTask());
      CartItemPresenterInjector.injectStockUseCase(instance, cartItemEditTask2());
      return instance;
    }

    private MemberPointPresenter injectMemberPointPresenterMembers(MemberPointPresenter instance) {
      MemberPresenterBinder.setMemberRepository(instance, membershipWithItems());
      MemberPresenterBinder.setMemberStore(instance, membershipStatus());
      MemberPresenterBinder.setMemberFilter(instance, loadSettingTask());
      MemberPresenterBinder.setMemberHelper(instance, membershipSearchTask());
      MemberPresenterBinder.setMemberMapper(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private DeletedItemsPresenter injectDeletedItemsPresenterMembers(DeletedItemsPresenter instance) {
      DeletedItemsPresenterInjector.setReportRepository(instance, cancelledReportTask());
      return instance;
    }

    private CartPresenter injectCartPresenterMembers(CartPresenter instance) {
      ItemFieldSetters.setService(instance, newStagingCartTask());
      ItemFieldSetters.setCharge(instance, cartEventUseCase());
      ItemFieldSetters.setDiscount(instance, cartFeeTask());
      ItemFieldSetters.setDelivery(instance, configChangedFlag());
      ItemFieldSetters.setTax(instance, membershipByIdTask());
      return instance;
    }

    private SalesReportPresenter injectSalesReportPresenterMembers(SalesReportPresenter instance) {
      ReportTabBinder.bindPresenter(instance, filteredReportTask());
      ReportTabBinder.bindListener(instance, deliveryProviderListTask());
      return instance;
    }

    private presentation.report.ReportPresenter injectReportReportPresenterMembers(presentation.report.ReportPresenter instance) {
      ReportFieldSetter.setCallback(instance, shopReportTask());
      return instance;
    }

    private VoidReportPresenter injectVoidReportPresenterMembers(VoidReportPresenter instance) {
      instance.setMGetTransactionHistoryTask(transactionReportTask());
      instance.setPaginator(ePaymentReportTask());
      return instance;
    }

    private MemberDetailPresenter injectMemberDetailPresenterMembers(MemberDetailPresenter instance) {
      instance.setMLoadMemberInfoTask(membershipLocationLevelTask());
      instance.setMUpdateMemberInfoTask(membershipCreateTask());
      instance.setMLoadMemberPointHistoryTask(memberPointsSummary());
      instance.setMLoadSettingTask(loadSettingTask());
      return instance;
    }

    private LinkPresenter injectLinkPresenterMembers(LinkPresenter instance) {
      LinkPresenterBinder.setLinkRepository(instance, encryptedSettingUpdateTask());
      return instance;
    }

    private AcceptTermsPresenter injectAcceptTermsPresenterMembers(AcceptTermsPresenter instance) {
      PrinterSettingInjector.setInteractor(instance, airpayActivationTask());
      return instance;
    }

    private AirpaySettingPresenter injectAirpaySettingPresenterMembers(AirpaySettingPresenter instance) {
      ConfigPresenterInjector.setSettingUseCase(instance, loadSettingTask());
      ConfigPresenterInjector.setUpdateSettingUseCase(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private DeletedItemsReportPresenter injectDeletedItemsReportPresenterMembers(DeletedItemsReportPresenter instance) {
      DeletedItemsReportPresenterInjector.injectInteractor(instance, zalneRiaReportTask());
      return instance;
    }

    private InventoryHistoryPresenter injectInventoryHistoryPresenterMembers(InventoryHistoryPresenter instance) {
      InventoryHistoryPresenterInjector.injectInteractor(instance, itemsByQueryLoader());
      return instance;
    }

    private PromptPaySettingPresenter injectPromptPaySettingPresenterMembers(PromptPaySettingPresenter instance) {
      PromptPaySettingInjector.setSettingUseCase(instance, loadSettingTask());
      PromptPaySettingInjector.setUpdateSettingUseCase(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private RecipeHomePresenter injectRecipeHomePresenterMembers(RecipeHomePresenter instance) {
      RecipeHomePresenterInjector.inject(instance, categorySearchLoader());
      return instance;
    }

    private RoundingSettingPresenter injectRoundingSettingPresenterMembers(RoundingSettingPresenter instance) {
      RoundingSettingPresenterInjector.setRoundingQueryInteractor(instance, loadSettingTask());
      RoundingSettingPresenterInjector.setRoundingUpdateInteractor(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private ServiceChargePresenter injectServiceChargePresenterMembers(ServiceChargePresenter instance) {
      ServiceChargePresenterInjector.setServiceChargeUpdater(instance, loadOrderTask());
      ServiceChargePresenterInjector.setServiceChargeLoader(instance, fetchOrderTask());
      return instance;
    }

    private StockItemPresenter injectStockItemPresenterMembers(StockItemPresenter instance) {
      StockItemPresenterInjector.inject(instance, itemListLoader());
      return instance;
    }

    private VatInfoPresenter injectVatInfoPresenterMembers(VatInfoPresenter instance) {
      VatInfoPresenterInjector.setLinkedAccountInteractor(instance, fetchOrderListTask());
      VatInfoPresenterInjector.setVatInteractor(instance, shopInfoLoader());
      VatInfoPresenterInjector.setUnlinkInteractor(instance, settingFlagStreamTask());
      VatInfoPresenterInjector.setVatUpdateInteractor(instance, shopInfoUpdate());
      return instance;
    }

    private CustomAmountPresenter injectCustomAmountPresenterMembers(CustomAmountPresenter instance) {
      CustomAmountBinder.setPaymentRepository(instance, addItemToCartUseCase());
      CustomAmountBinder.setCartRepository(instance, categoryWithItemsLoader());
      CustomAmountBinder.setShopRepository(instance, loadSettingTask());
      CustomAmountBinder.setItemRepository(instance, combinedSearch());
      return instance;
    }

    private CashDrawerPresenter injectCashDrawerPresenterMembers(CashDrawerPresenter instance) {
      CashDrawerPresenterInjector.setLoadSettingTask(instance, loadSettingTask());
      CashDrawerPresenterInjector.setNetworkCheckedTask(instance, networkCheckedTask());
      CashDrawerPresenterInjector.setCashDrawerTask(instance, cashDrawerTask());
      return instance;
    }

    private SettingPresenter injectSettingPresenterMembers(SettingPresenter instance) {
      PresenterUseCaseInjector.injectUseCase(instance, shopAddressLoader());
      return instance;
    }

    private TaxInvoiceSettingPresenter injectTaxInvoiceSettingPresenterMembers(TaxInvoiceSettingPresenter instance) {
      TaxInvoiceSettingPresenterInjector.setInvoiceInteractor(instance, cachedPrinterUseCase());
      TaxInvoiceSettingPresenterInjector.setInvoiceStore(instance, printerPrintUseCase());
      return instance;
    }

    private OnlineOrderQrCodePresenter injectOnlineOrderQrCodePresenterMembers(OnlineOrderQrCodePresenter instance) {
      OnlineQrCodeBinder.setHandler(instance, updateCartQrCodeTask());
      OnlineQrCodeBinder.setProvider(instance, cachedPrinterUseCase());
      return instance;
    }

    private InventoryPresenter injectInventoryPresenterMembers(InventoryPresenter instance) {
      InventoryPresenterInjector.setStockInteractor(instance, stockSummaryLoader());
      InventoryPresenterInjector.setShopSettingInteractor(instance, loadSettingTask());
      return instance;
    }

    private TaxInvoicePrintPresenter injectTaxInvoicePrintPresenterMembers(TaxInvoicePrintPresenter instance) {
      TaxInvoicePrintPresenterInjector.setOrderLoader(instance, orderByIdUseCase());
      TaxInvoicePrintPresenterInjector.setPrinter(instance, tabPrintTask());
      TaxInvoicePrintPresenterInjector.setTaxInvoiceUpdater(instance, orderSyncUseCase());
      TaxInvoicePrintPresenterInjector.setTaxInvoiceIssuer(instance, issueInvoiceTask());
      TaxInvoicePrintPresenterInjector.setInvoiceInteractor(instance, cachedPrinterUseCase());
      TaxInvoicePrintPresenterInjector.setMemberInteractor(instance, membershipByIdTask());
      return instance;
    }

    private PrinterPresenter injectPrinterPresenterMembers(PrinterPresenter instance) {
      PresenterInjector.injectUseCase(instance, cartSubmitTask());
      PresenterInjector.injectDiscountUseCase(instance, cartListUsecase());
      PresenterInjector.injectPriceUseCase(instance, kitchenPrintTask());
      PresenterInjector.injectItemUseCase(instance, kitchenFailedPrintingRetryTask());
      PresenterInjector.injectSubscriptionUseCase(instance, kitchenPrintJob());
      return instance;
    }

    private PrintingListPresenter injectPrintingListPresenterMembers(PrintingListPresenter instance) {
      PrintingListInjector.setInteractor(instance, printingModelListUseCase());
      return instance;
    }

    private AddressPresenter injectAddressPresenterMembers(AddressPresenter instance) {
      AddressPresenterInjector.setSaveAddressUseCase(instance, shopAddressLoader());
      AddressPresenterInjector.setAddressUseCase(instance, addressLoader());
      AddressPresenterInjector.setUpdateAddressUseCase(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private DistrictPresenter injectDistrictPresenterMembers(DistrictPresenter instance) {
      DistrictInjector.setDistrictInteractor(instance, localizedListTask());
      return instance;
    }

    private MemberPresenter injectMemberPresenterMembers(MemberPresenter instance) {
      MemberPresenterInjector.injectSettingSource(instance, kitchenFailedPrintingRetryTask());
      MemberPresenterInjector.injectMemberSource(instance, membershipByIdTask());
      MemberPresenterInjector.injectCartSource(instance, observeStagingCartUsecase());
      MemberPresenterInjector.injectOrderSource(instance, kitchenPrintTask());
      MemberPresenterInjector.injectQueueSource(instance, kitchenPrintJob());
      return instance;
    }

    private StaffEditPresenter injectStaffEditPresenterMembers(StaffEditPresenter instance) {
      StaffEditPresenterInjector.setStaffInteractor(instance, itemSaveTask());
      return instance;
    }

    private StaffVerifyPresenter injectStaffVerifyPresenterMembers(StaffVerifyPresenter instance) {
      StaffVerifyPresenterInjector.setStaffLoader(instance, itemLookupTask());
      return instance;
    }

    private SubmitCodePresenter injectSubmitCodePresenterMembers(SubmitCodePresenter instance) {
      SubmitCodeInjector.injectCartUseCase(instance, cartItemEditTask());
      return instance;
    }

    private UnitListPresenter injectUnitListPresenterMembers(UnitListPresenter instance) {
      PaymentInjector.setRepository(instance, loadUnitTask());
      PaymentInjector.setTracker(instance, updateUnitTask());
      return instance;
    }

    private ItemSearchPresenter injectItemSearchPresenterMembers(ItemSearchPresenter instance) {
      ItemSearchPresenterInjector.setPrinterListInteractor(instance, loadLabelPrintersUseCase());
      ItemSearchPresenterInjector.setShopInteractor(instance, bondCategoryLoader());
      ItemSearchPresenterInjector.setListInteractor(instance, updateLabelPrintersUseCase());
      ItemSearchPresenterInjector.setSearchInteractor(instance, wordSuggestion());
      ItemSearchPresenterInjector.setAdapter(instance, loadItemPrinterList());
      return instance;
    }

    private HostStatusReceiver injectHostStatusReceiverMembers(HostStatusReceiver instance) {
      HostReceiverInjector.setListener(instance, Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
      return instance;
    }

    private PhoneSettingPresenter injectPhoneSettingPresenterMembers(PhoneSettingPresenter instance) {
      ComponentInjector.injectGlobalSetting(instance, updateMobileNumber());
      ComponentInjector.injectDeviceSetting(instance, settingValueByKeyTask());
      ComponentInjector.injectStoreSetting(instance, settingFlagByKeyTask());
      ComponentInjector.injectHandler(instance, updateChainShopProfile());
      ComponentInjector.injectFormatter(instance, settingValuePairTask());
      ComponentInjector.injectProvider(instance, settingFlagByNameTask());
      return instance;
    }

    private static final class ApplicationProvider implements Provider<Application> {
      private final AppComponent appComponent;

      ApplicationProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Application get() {
        return Preconditions.checkNotNullFromComponent(appComponent.application());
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

    private static final class EventBusProvider implements Provider<EventBus> {
      private final AppComponent appComponent;

      EventBusProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public EventBus get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getEventBus());
      }
    }

    private static final class RetrofitProvider implements Provider<Retrofit> {
      private final AppComponent appComponent;

      RetrofitProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Retrofit get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getRetrofit());
      }
    }

    private static final class PosRepositoryProvider implements Provider<PosRepository> {
      private final AppComponent appComponent;

      PosRepositoryProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public PosRepository get() {
        return Preconditions.checkNotNullFromComponent(appComponent.posRepository());
      }
    }

    private static final class BackgroundExecutorProvider implements Provider<BackgroundExecutor> {
      private final AppComponent appComponent;

      BackgroundExecutorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public BackgroundExecutor get() {
        return Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor());
      }
    }

  }
}
