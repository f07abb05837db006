package app.di;

import addmenu.MenuPresenter;
import addmenu.MenuPresenterInjector;
import advertising.AdvertisingTypeUseCase;
import advertising.SmsReportUseCase;
import advertising.api.AdvertisingRemote;
import android.app.Application;
import app.stock2.CartLoaderFactory;
import app.stock2.ItemInventoryUseCaseFactory;
import app.cart.task.OrderTaskFactory;
import app.cart.task.CartTaskFactory;
import app.stock2.StockLoaderFactory;
import app.stock2.SingleIngredientUseCaseFactory;
import app.stock2.IngredientListUseCaseFactory;
import app.injection2.ConnectHostPresenter;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostInfoConnectTask;
import java.util.ArrayList;
import android.media.AudioManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import app.advertising.AdvertisingGateway;
import app.alnovan.EvvaRixDetailUseCase;
import app.alnovan.EvvaRixListUseCase;
import app.alsato.LogoutBranch;
import app.alsato.UpdateChainShopProfile;
import app.alsato.UpdateMobileNumber;
import app.base.ResourceProvider;
import app.bill.presenter.OrderItemPresenter;
import app.bill.presenter.OrderItemPresenterInjector;
import app.bill.presenter.PaymentInjector;
import app.bill.presenter.PaymentPresenter;
import app.bill.presenter.PaymentPresenterInjector;
import app.bill.presenter.UnitListPresenter;
import app.binding.ChargeZendeVoPresenter;
import app.binding.DataBinder;
import app.binding.ZendeVoPresenter;
import app.binding.model.PrinterGateway;
import app.branch.PresenterUseCaseInjector;
import app.branch.SettingPresenter;
import app.cart.datastore.CartRepository;
import app.cart.datastore.QrCodeRepository;
import app.cart.hostdata.HostInfoRepository;
import app.cart.presenter.AreaPresenter;
import app.cart.presenter.AreaPresenterInjector;
import app.cart.presenter.BillsPagePresenter;
import app.cart.presenter.BillsPresenterInjector;
import app.cart.pricing.CartTotalsUseCase;
import app.cart.task.AddItemTask;
import app.cart.task.AddItemToCartUseCase;
import app.cart.task.ApplyStagingChangeUsecase;
import app.cart.task.CalculateCartItemsTask;
import app.cart.task.CartChangeCheckTask;
import app.cart.task.CartCountUsecase;
import app.cart.task.CartCountUsecaseFactory;
import app.cart.task.CartDiscountEditTask;
import app.cart.task.CartEventUseCase;
import app.cart.task.CartExtraFeeEditTask;
import app.cart.task.CartFetchTask;
import app.cart.task.CartItemEditTask;
import app.cart.task.CartItemEditTask2;
import app.cart.task.CartItemTask;
import app.cart.task.CartItemTaskFactory;
import app.cart.task.CartListStreamTask;
import app.cart.task.CartListTask;
import app.cart.task.CartListUsecase;
import app.cart.task.CartListUsecaseFactory;
import app.cart.task.CartLockTask;
import app.cart.task.CartMergeTask;
import app.cart.task.CartMergeTaskFactory;
import app.cart.task.CartSaveTask;
import app.cart.task.CartSaveTaskFactory;
import app.cart.task.CartSplitTask;
import app.cart.task.CartSplitTaskFactory;
import app.cart.task.CartSubmitTask;
import app.cart.task.ChangeTableTask;
import app.cart.task.CompareCartTaskFactory;
import app.cart.task.CreateOrderTask;
import app.cart.task.CreateOrderUsecase;
import app.cart.task.CreateOrderWithCartInHostServerTask;
import app.cart.task.CreateOrderWithCartTask;
import app.cart.task.CreateOrderWithoutSaveTask;
import app.cart.task.DateCountTask;
import app.cart.task.DateCountTaskFactory;
import app.cart.task.ExtraFeeTask;
import app.cart.task.GetCartForTableTask;
import app.cart.task.ItemModifierTask;
import app.cart.task.LoadAndTransformCartListTask;
import app.cart.task.LoadAndTransformCartListTaskFactory;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.cart.task.MergeStagingCartWithUpdatedCartUseCase;
import app.cart.task.MonitorCartPrintCountUpdateTask;
import app.cart.task.MonitorCartUpdateTask;
import app.cart.task.ObserveStagingCartUsecase;
import app.cart.task.OrderAndCartDBTask;
import app.cart.task.OrderCountUseCase;
import app.cart.task.OutdatedCartCheckTask;
import app.cart.task.OutdatedCartCheckTaskFactory;
import app.cart.task.SetDineTypeUsecase;
import app.cart.task.SetStagingTableTask;
import app.cart.task.StagingCartUpdateTask;
import app.cart.task.TableCartsTask;
import app.cart.task.UpdateCartQrCodeTask;
import app.cart.task.UpdateCartTask;
import app.cart.task.UpdateOrderBackgroundTask2;
import app.cart.ui.CartItemsLoader;
import app.cart.ui.CartListLoader;
import app.cart.ui.DiscountedItemsLoader;
import app.cart.ui.ItemLoader;
import app.cart2.CartSaver;
import app.cart2.FirstIssueTimeUpdate;
import app.cart2.MergeCartUseCase;
import app.cart2.PrepareBillPayloadTask;
import app.cart2.PrintBillTask;
import app.cart2.PrintBillTaskFactory;
import app.cart2.PrintBillTaskInjector;
import app.cart2.PrintOnlineQrCodeTask;
import app.cart2.PrintOnlineQrCodeTaskFactory;
import app.cart2.PrintOnlineQrCodeTaskInjector;
import app.cart2.SavedCartsLoader;
import app.cart2.SplitBill;
import app.cart4.AddItemInjector;
import app.cart4.AddItemPresenter;
import app.cart4.BillPanelPresenter;
import app.cart4.CartActionPresenter;
import app.cart4.CartDetailPresenterInjector;
import app.cart4.CartExtraHandler;
import app.cart4.CartItemsPresenter;
import app.cart4.CartItemsPresenterInjector;
import app.cart4.CartListPresenter;
import app.cart4.CartListPresenter2;
import app.cart4.CartListPresenterInjector;
import app.cart4.CartListPresenterInjector2;
import app.cart4.CartMemberPresenterInjector;
import app.cart4.CartSearchPresenter;
import app.cart4.CartSearchPresenterInjector;
import app.cart4.MemberPresenter;
import app.cart4.MemberPresenterInjector;
import app.cart4.OpenCartPresenter;
import app.cart4.OpenCartPresenterInjector;
import app.cart4.PosPresenterBinder;
import app.cart4.PresenterInjector;
import app.cart4.PrintCartPresenter;
import app.cart4.PrinterPresenter;
import app.cart4.SearchPresenter;
import app.cart4.SearchPresenterInjector;
import app.cart4.SubmitCodeInjector;
import app.cart4.SubmitCodePresenter;
import app.cart5.CartPresenter;
import app.cart5.ItemFieldSetters;
import app.cashdrawer.CashDrawerManager;
import app.cashdrawer.api.CashDrawerApi;
import app.cashdrawer.repo.CashDrawerRepository2;
import app.cashdrawer.setting.CashDrawerSettingInjector;
import app.cashdrawer.setting.CashDrawerSettingPresenter;
import app.cashdrawer2.DrawerPresenter;
import app.cashdrawer3.CashFlowChargeTask;
import app.cashdrawer3.CashFlowChargeTaskFactory;
import app.cashdrawer3.CashFlowListTask;
import app.cashdrawer3.CashFlowListTaskFactory;
import app.cashdrawer3.AddCashRefundFlowFactory;
import app.cashdrawer3.CashFlowTask;
import app.cashdrawer3.CashFlowTaskFactory;
import app.cashdrawer3.CashSessionBalanceLoader;
import app.cashdrawer3.CashSessionBalanceLoaderFactory;
import app.cashdrawer3.CashSessionLoadTask;
import app.cashdrawer3.CashSessionLoadTaskFactory;
import app.cashdrawer3.CashSessionTask;
import app.cashdrawer3.CashSessionTaskFactory;
import app.cashdrawer3.CheckCashDrawerOpen;
import app.cashdrawer3.CheckCashDrawerOpenFactory;
import app.cashdrawer3.EndCashDrawerSession;
import app.cashdrawer3.EndCashDrawerSessionFactory;
import app.cashdrawer3.EndCurrentCashDrawerSession;
import app.cashdrawer3.EndCurrentCashDrawerSessionFactory;
import app.cashdrawer3.GetCashDrawerAmount;
import app.cashdrawer3.GetCashDrawerAmountFactory;
import app.cashdrawer3.PayInOutUseCase;
import app.cashdrawer3.PayInOutUseCaseFactory;
import app.cashdrawer3.PrinterInteractor;
import app.cashdrawer3.PrinterInteractorFactory;
import app.cashdrawer3.StartCashSession;
import app.cashdrawer3.StartCashSessionFactory;
import app.cashdrawer3.SyncCashDrawerSessions;
import app.cashdrawer3.SyncCashDrawerSessionsFactory;
import app.cashdrawer3.SyncCashSessionWithServer;
import app.cashdrawer3.SyncCashSessionWithServerFactory;
import app.cashdrawer3.UpdateCashSessionFromServer;
import app.cashdrawer3.UpdateCashSessionFromServerFactory;
import app.cashdrawer3.UploadCashFlows;
import app.cashdrawer3.UploadCashFlowsFactory;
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
import app.charge.ChargePresenter;
import app.charge.SlaveTaskBinder;
import app.charge.contract.PromptPayPresenter;
import app.checkout.print.ChargePresenterInjector;
import app.common.SoundPlayer;
import app.commondata.api.CommonDataApi;
import app.customamount.CustomAmountBinder;
import app.customamount.CustomAmountPresenter;
import app.customamount.ItemListPresenter;
import app.customamount.PresenterFieldSetters;
import app.daldedor.DaldeDorBranchApi;
import app.data.order.OrderDataSource;
import app.data.service.JalraTroService;
import app.database.AppDatabaseFactory;
import app.database.AppModule;
import app.database.CacheFactory;
import app.database.ChangeLogFactory;
import app.database.CheckoutFactory;
import app.database.ControllerFactory;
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
import app.database.HelperBindingFactory;
import app.database.ItemCacheFactory;
import app.database.LedgerFactory;
import app.database.MasterHelperFactory;
import app.database.ObjectStore;
import app.database.OrderStoreFactory;
import app.database.ParserFactory;
import app.database.PaymentModuleFactory;
import app.database.ProductRepositoryFactory;
import app.database.ProvideCacheFactory;
import app.database.ProvideCartFactory;
import app.database.ProvideMessageFactory;
import app.database.ProvideProfileFactory;
import app.database.ProvidePushServiceFactory;
import app.database.ProvidePushTokenFactory;
import app.database.ProvideRepositoryFactory;
import app.database.ProvideSessionFactory;
import app.database.ProvideStoreFactory;
import app.database.ProvideSyncFactory;
import app.database.ProviderFactory;
import app.database.PushServiceFactory;
import app.database.QueryServiceFactory;
import app.database.ReceiptFactory;
import app.database.RepositoryFactory;
import app.database.RepositoryFactory2;
import app.database.RepositoryProviderFactory;
import app.database.ServiceBindingFactory;
import app.database.ServiceProviderFactory;
import app.database.SettingsFactory;
import app.database.ShiftFactory;
import app.database.SlaveHelperFactory;
import app.database.SqliteDatabaseFactory;
import app.database.StoreBindingFactory;
import app.database.StoreFactory;
import app.database.SyncEngineFactory;
import app.database.SyncFactory;
import app.database.SyncFactory2;
import app.database.SyncServiceFactory;
import app.database.SyncServiceFactory2;
import app.database.SyncTaskFactory;
import app.database.TaxFactory;
import app.database.TransactionFactory;
import app.db.DaoSession;
import app.db.DatabaseSchema;
import app.di.factory.PrintDocumentUseCase;
import app.di.factory.PrintLogStatusUseCase;
import app.di3.DeleteModSetUseCase;
import app.di3.EnabledModifierSetLoader;
import app.di3.ItemModifierLoader;
import app.di3.ItemSetUploader;
import app.di3.ModOptionUploadUseCase;
import app.di3.ModSetDetailLoader;
import app.di3.ModSetLoader;
import app.di3.ModSetMonitorUseCase;
import app.di3.ModifierBindingLoader;
import app.di3.OptionIngredientsUploader;
import app.di3.SaveModSetUseCase;
import app.discount.DiscountApiClient;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.flags.CartSyncable;
import app.gcache.Cache;
import app.grid.model.StagingMenuData;
import app.grid.repo.GridPageApi;
import app.grid.source.GridPageSource;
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
import app.item2.ItemDetailLoader;
import app.item2.ItemListLoader;
import app.itemlist.CachedItemListTask;
import app.itemlist.CartItemListTask;
import app.itemlist.ItemDetailTask;
import app.itemmodifier.ItemModifierInteractor;
import app.items.ItemSyncManager;
import app.items2.AccountInfoSource;
import app.ixrevex.IxreVexApi;
import app.login.AutoLoginUseCase;
import app.login.FensaTorTask;
import app.login.FreeTrialConfigUseCase;
import app.login.LoginLocalStore;
import app.login.LoginStatusTask;
import app.login.LoginTokenFromEventUseCase;
import app.login.LoginWithCredentialsTask;
import app.login.LogoutWithErrorUseCase;
import app.login.TokenRefreshTask;
import app.login.repository.VersionCheckDataStore;
import app.member.MemberRepository;
import app.member.contract.MemberPresenterBinder;
import app.member.contract.MemberViewBinder;
import app.member.view.MemberInfoInjector;
import app.member.view.MemberListPresenter;
import app.member2.LocationMetaNodesPresenter;
import app.member2.LocationNodesPresenter;
import app.member2.MemberDetailPresenter;
import app.member2.MemberDetailPresenterInjector;
import app.member2.MemberPointPresenter;
import app.member2.MemberPointPresenterInjector;
import app.member2.UpdateMemberInfoPresenter;
import app.membership.MembershipRepository;
import app.membership.query.AddOrUpdateMemberTask;
import app.membership.query.CartFeeTask;
import app.membership.query.ConfigChangedFlag;
import app.membership.query.MemberPointsSummary;
import app.membership.query.MemberRedeemCalculator;
import app.membership.query.MembershipByIdTask;
import app.membership.query.MembershipCreateTask;
import app.membership.query.MembershipIdTask;
import app.membership.query.MembershipListWatcher;
import app.membership.query.MembershipLocationLevelTask;
import app.membership.query.MembershipLookupTask;
import app.membership.query.MembershipSearch;
import app.membership.query.MembershipSearchTask;
import app.membership.query.MembershipStatus;
import app.membership.query.MembershipSyncTask;
import app.membership.query.MembershipWithItems;
import app.membership.query.PagedMembershipList;
import app.menu.loader.CombinedSearch;
import app.menu.loader.CombinedSearchFactory;
import app.menu.loader.GridLayoutService;
import app.menu.loader.LoadStagingMenuDataTask;
import app.menu.loader.MoveItemAction;
import app.menu.loader.ObserveGridItemsTask;
import app.menu.loader.ObserveMenuLayoutTask;
import app.menu.loader.PageDisable;
import app.menu.loader.PageIndexSet;
import app.menu.loader.PageReorder;
import app.menu.loader.PageSwap;
import app.menu.loader.WordSuggestion;
import app.menu.loader.WordSuggestionFactory;
import app.milavio.CheckShopZendeVoTask;
import app.milavio.GetOchaZendeVoAdTask;
import app.milavio.ZendeVoSettingTask;
import app.milavio.ZendeVoUploadTask;
import app.modifier.ItemModifierManager;
import app.modifier.presenter.ItemModifierListPresenter;
import app.modifier.presenter.ItemModifierListPresenterInjector;
import app.modifier.presenter.ModifierPresenter;
import app.modifier.presenter.ModifierPresenterInjector;
import app.modifier.presenter.ShopDetailPresenter;
import app.modifier.presenter.ShopDetailPresenterInjector;
import app.monitor.CashMonitor;
import app.monitor.SessionMonitor;
import app.monitor2.LoadOchaAdDataFromLocalTask;
import app.monitor2.LoadZendeVoSettingInfoFromLocalTask;
import app.monitor2.MonitorOrderMemberDataUpdateTask;
import app.monitor2.MonitorStagingCartUpdateTask;
import app.monitor2.MonitorTakeAwayOrderNoUpdateTask;
import app.monitor2.MonitorViewTypeUpdateTask;
import app.monitor2.StagingCartUseCase;
import app.notification.LoadNotificationListTask;
import app.notification.NotificationRepository;
import app.notification.SetReadAllNotificationTask;
import app.obtarex.AccountInfoLoader;
import app.order.OrderDataStore;
import app.order.OrderInteractor;
import app.order.datastore.PaymentDataStore;
import app.order.payment.CreateOrderFromUnpaidUseCase;
import app.order.payment.GetPaymentByCidUseCase;
import app.order.payment.OfflineTransactionsFactory;
import app.order.payment.OfflineTransactionsUseCase;
import app.order.payment.OrderByIdUseCase;
import app.order.payment.OrderByIdUseCaseFactory;
import app.order.payment.OrderCreateUseCase;
import app.order.payment.OrderPaymentUseCase;
import app.order.payment.OrderPaymentUseCase2;
import app.order.payment.OrderSyncFactory;
import app.order.payment.OrderSyncUseCase;
import app.order.payment.PaymentCidBooleanUseCase;
import app.order.payment.PaymentCompletionStreamUseCase;
import app.order.payment.PaymentEventStreamUseCase;
import app.order.payment.PaymentOrderUseCase;
import app.order.payment.PaymentUseCase;
import app.order.payment.QrCodeGenerateUseCase;
import app.order.payment.RefundOrderUseCase;
import app.order.payment.SetChargingPaymentUseCase;
import app.order.payment.TimedBooleanUseCase;
import app.order.payment.TimedBooleanUseCaseFactory;
import app.order.payment.UploadLocalOrderChangesUseCase;
import app.order.task.FetchOrderListTask;
import app.order.task.FetchOrderTask;
import app.order.task.IssueInvoiceTask;
import app.order.task.LoadOrderTask;
import app.order.task.SaveOrderTask;
import app.order.task.TaxSettingUseCase;
import app.orderquery.OrderQueryApi;
import app.paging.ItemPageLoader;
import app.payment.PaymentApi;
import app.payment.checkout.CheckoutSummaryUseCase;
import app.payment.checkout.SplitPaymentTransactionUseCase;
import app.permission2.PermissionRepository;
import app.pos.CartView;
import app.pos.Lifecycle;
import app.pos.LoginStore;
import app.pos.OrderView;
import app.pos.PosRepository;
import app.presenter.discount.DiscountSelectPresenter;
import app.presenter.discount.DiscountSelectPresenterInjector;
import app.printing.EnabledAreasTask;
import app.printing.LoadCartTask;
import app.printing.NewStagingCartTask;
import app.printing.PrinterStatusTask;
import app.printing.ProductSearchLoader;
import app.printing.ProductSearchLoaderFactory;
import app.printing.StagingTableTask;
import app.printing.UpdateStagingCartTask;
import app.printing3.ApplicationInjector;
import app.printing3.ApplicationInjector2;
import app.printing3.CartPrinterMapTask;
import app.printing3.DeliveryPrintKitchenCartTask;
import app.printing3.FailedPrintRequestLoader;
import app.printing3.FirstKitchenPrinterBinding;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.printing3.KitchenPrintTaskFactory;
import app.printing3.KitchenPrinterItemLoader;
import app.printing3.LoadItemPrinterList;
import app.printing3.LordaTiaUseCase;
import app.printing3.MonitorHostPrintingEventTask;
import app.printing3.PrintKitchenCartTaskFactory;
import app.printing3.PrintKitchenCartTaskInjector;
import app.printing3.PrinterEnableUseCase;
import app.printing3.PrinterStatusCheckTask;
import app.printing3.TcpClientProxyTask;
import app.printlog.PrintLogInteractor;
import app.printsetting.PrintSettingRepository;
import app.qrcode.QrCodePresenter;
import app.qrcode.ValueSetter;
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
import app.report2.ReportApi;
import app.report2.ReportSummaryApi;
import app.report3.ReportPresenterInjector;
import app.search.StringListSource;
import app.setting.image.ImageSettingFields;
import app.setting.presenter.AcceptTermsPresenter;
import app.setting.presenter.AddressPresenter;
import app.setting.presenter.AddressPresenterInjector;
import app.setting.presenter.AirpaySettingPresenter;
import app.setting.presenter.BillSettingPresenter;
import app.setting.presenter.BillSettingPresenterInjector;
import app.setting.presenter.ConfigPresenterInjector;
import app.setting.presenter.DistrictInjector;
import app.setting.presenter.DistrictPresenter;
import app.setting.presenter.EmailSettingPresenter;
import app.setting.presenter.EmailSettingPresenterInjector;
import app.setting.presenter.GenericPresenterInjector;
import app.setting.presenter.ItemSearchPresenter;
import app.setting.presenter.ItemSearchPresenterInjector;
import app.setting.presenter.OnlineQrMenuPresenter;
import app.setting.presenter.OnlineQrMenuPresenterInjector;
import app.setting.presenter.PrinterConnectInjector;
import app.setting.presenter.PrinterConnectPresenter;
import app.setting.presenter.PrinterConnectPresenter2;
import app.setting.presenter.PrinterConnectPresenterInjector;
import app.setting.presenter.PrinterSettingInjector;
import app.setting.presenter.PrinterSettingPresenter;
import app.setting.presenter.PrinterSettingPresenterInjector;
import app.setting.presenter.PrintingListInjector;
import app.setting.presenter.PrintingListPresenter;
import app.setting.presenter.PrintingReportPresenter;
import app.setting.presenter.PrintingRequestPresenter;
import app.setting.presenter.PrintingSettingInjector;
import app.setting.presenter.PrintingSettingPresenter;
import app.setting.presenter.PromptPayInjector;
import app.setting.presenter.PromptPaySettingInjector;
import app.setting.presenter.PromptPaySettingPresenter;
import app.setting.presenter.RegionListInjector;
import app.setting.presenter.RegionListPresenter;
import app.setting.presenter.RoundingSettingPresenter;
import app.setting.presenter.RoundingSettingPresenterInjector;
import app.setting.presenter.ServiceChargePresenter;
import app.setting.presenter.ServiceChargePresenterInjector;
import app.setting.presenter.SettingDetailInjector;
import app.setting.presenter.SettingItemPresenter;
import app.setting.presenter.SettingItemPresenterInjector;
import app.setting.presenter.ShopProfilePresenter;
import app.setting.presenter.ShopProfilePresenterInjector;
import app.setting.presenter.TaxRateInjector;
import app.setting.presenter.TaxRatePresenter;
import app.setting.presenter.VatInfoPresenter;
import app.setting.presenter.VatInfoPresenterInjector;
import app.shop.MallDetailUseCase;
import app.shop.MallDetailUseCaseFactory;
import app.shop.MallItemListUseCase;
import app.shop.MallItemListUseCaseFactory;
import app.shop.ShopListLoader;
import app.shop.ShopListLoaderFactory;
import app.shop.SyncStatusLoader;
import app.shop.SyncStatusLoaderFactory;
import app.shop.api.ShopService;
import app.staff.StaffApi;
import app.staff.StaffRepository;
import app.staff.presenter.StaffEditPresenter;
import app.staff.presenter.StaffEditPresenterInjector;
import app.staff.presenter.StaffListPresenter;
import app.staff.presenter.StaffListPresenterInjector;
import app.staff.presenter.StaffVerifyPresenter;
import app.staff.presenter.StaffVerifyPresenterInjector;
import app.startup.HostInfoFetchTask;
import app.startup.InitMasterDataBaseTask;
import app.stats.StatsService;
import app.stock.unit.LoadUnitTask;
import app.stock.unit.UpdateUnitTask;
import app.stock2.EnoughStockLoader;
import app.stock2.EnoughStockLoaderFactory;
import app.stock2.IngredientListUseCase;
import app.stock2.ItemInventoryUseCase;
import app.stock2.ItemStockStatusUseCase;
import app.stock2.ItemsByQueryLoader;
import app.stock2.ItemsByQueryLoaderFactory;
import app.stock2.SingleIngredientUseCase;
import app.stock2.StockSummaryFactory;
import app.stock2.StockSummaryLoader;
import app.stock2.UpdateIngredientStockUseCase;
import app.stockunit.StockUnitRepository;
import app.storage2.AppStore;
import app.zenrorix.usecase.FoodyOrderSettingUpdate;
import app.storage2.CacheStore;
import app.storage2.DetailRepository;
import app.storage2.ItemCache;
import app.storage2.TransactionCache;
import app.stream.DistinctStream;
import app.stream.DistinctStreamFactory;
import app.stream.OrderSelectionStream;
import app.stream.OrderSelectionStreamFactory;
import app.stream.PackListStream;
import app.stream.PackListStreamFactory;
import app.stream.PairStream;
import app.stream.PairStreamFactory;
import app.stream.ShopSelectionStream;
import app.stream.ShopSelectionStreamFactory;
import app.stream.SubscriptionEventsUseCase;
import app.stream.SubscriptionInfoLoader;
import app.subscription2.SubscriptionClient;
import app.subscription4.ProductListPresenter;
import app.subscription4.ProductListPresenterBinder;
import app.subscription4.SubscriptionPlanPresenter;
import app.subscription4.SubscriptionPlanPresenterBinder;
import app.sync.CommonDataSyncTask;
import app.sync.CommonDataSyncTaskFactory;
import app.sync.DeliveryEnabledTask;
import app.sync.DeliveryEnabledTaskFactory;
import app.sync.DeliveryProviderListTask;
import app.sync.ForceUpdateEnumConfigUseCase;
import app.sync.job.BackgroundJob;
import app.sync.job.DataSyncJob;
import app.sync.remote.RemoteSyncApi;
import app.sync2.SyncReceiver;
import app.sync2.SyncReceiverInjector;
import app.sync3.HostReceiverInjector;
import app.sync3.HostStatusReceiver;
import app.table.TableRepository;
import app.tablemanager.LocationRepository;
import app.tablemanager.TableAreaManager;
import app.talrano.PresenterFieldSetter;
import app.talrano.TalraNoPresenter;
import app.task.SaveNotificationTask;
import app.tax.presenter.LinkPresenter;
import app.tax.presenter.LinkPresenterBinder;
import app.tax.presenter.TaxListPresenter;
import app.tax.presenter.TaxPresenterBinder;
import app.taxinvoice.TaxInvoicePrintPresenter;
import app.taxinvoice.TaxInvoicePrintPresenterInjector;
import app.taxinvoice.TaxInvoiceSettingPresenter;
import app.taxinvoice.TaxInvoiceSettingPresenterInjector;
import app.version.DataVersionProvider;
import app.zendevo.FieldSetters;
import app.zendevo.ZendeVoBillPresenter;
import app.zendevo.task.MonitorUserAdDataUpdateTask;
import app.zendevo.task.MonitorZendeVoOchaAdUpdateTask;
import app.zendevo.task.MonitorZendeVoSettingUpdateEventTask;
import app.zendevo.task.MonitorZendeVoTouchEventTask;
import app.zendevo.task2.ChargeInfoUpdateTask;
import app.zendevo.task2.MonitorChargeInfoUpdateTask;
import app.zenrorix.usecase.AddressLoader;
import app.zenrorix.usecase.AirpayActivationTask;
import app.zenrorix.usecase.CashDrawerStatusCheck;
import app.zenrorix.usecase.CashDrawerStatusCheckFactory;
import app.zenrorix.usecase.CashDrawerTask;
import app.zenrorix.usecase.CashDrawerTaskFactory;
import app.zenrorix.usecase.ConfigLoader;
import app.zenrorix.usecase.DeliveryAutoAcceptUpdate;
import app.zenrorix.usecase.EncryptedSettingUpdateTask;
import app.zenrorix.usecase.FilteredListTask;
import app.zenrorix.usecase.ItemListTask;
import app.zenrorix.usecase.ItemTask;
import app.zenrorix.usecase.LanguageSettingUpdate;
import app.zenrorix.usecase.ListTask;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.LocalizedListTask;
import app.zenrorix.usecase.NetworkCheckedTask;
import app.zenrorix.usecase.NetworkCheckedTaskFactory;
import app.zenrorix.usecase.ProductLoader;
import app.zenrorix.usecase.SettingCheckTask;
import app.zenrorix.usecase.SettingFlagByKeyTask;
import app.zenrorix.usecase.SettingFlagByNameTask;
import app.zenrorix.usecase.SettingFlagStreamTask;
import app.zenrorix.usecase.SettingLoader;
import app.zenrorix.usecase.SettingValueByKeyTask;
import app.zenrorix.usecase.SettingValuePairTask;
import app.zenrorix.usecase.SettingsTask;
import app.zenrorix.usecase.ShopAddressLoader;
import app.zenrorix.usecase.ShopDetailLoader;
import app.zenrorix.usecase.ShopInfoLoader;
import app.zenrorix.usecase.ShopInfoUpdate;
import app.zenrorix.usecase.ShopLoader;
import app.zenrorix.usecase.ShopOwnerNameTask;
import app.zenrorix.usecase.ShopSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import app.zenrorix.usecase.ShopSettingsBatchUpdate;
import app.zenrorix.usecase.SortedListTask;
import app.zenrorix.usecase.StatisticsPrintingTask;
import app.zenrorix.usecase.TaxInfoLoader;
import app.zenrorix.usecase.ToggleTask;
import app.zenrorix.usecase.UploadAndPrintStatisticsTask;
import cashdrawer.CashDrawerSessionPresenter;
import cashdrawer.CashDrawerSessionPresenterInjector;
import cashdrawer.StartDrawerSessionPresenter;
import cashdrawer.StartDrawerSessionPresenterInjector;
import catalog.ProductCatalog;
import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTaskInjector;
import account.AccountRepositoryImpl;
import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostConnectionStatusTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostRecoverMonitorTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostSetupTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.NetworkRecoverTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.OwnerLoginTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.PrepareHostTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.PwdLoginToHostTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.ReInjectMonitorTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveLoginTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostAndClearTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.TcpClientStateTask;
import com.ixtefen.android.ocha.framework.di.modules.ApiClientFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppCartServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppCartWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppCompositeFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppDataStoreProvider;
import com.ixtefen.android.ocha.framework.di.modules.AppLoginAdapterFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppLoginServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppLoginWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppRetrofitWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.AppSettingsWrapperFactory;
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
import com.ixtefen.android.ocha.framework.di.modules.ConfigApiFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.ConfigStoreFactory2;
import com.ixtefen.android.ocha.framework.di.modules.CoreComponentProvider;
import com.ixtefen.android.ocha.framework.di.modules.DaldeDorServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.DiscountRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.DiscountServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.EvvaRixHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.EvvaRixServiceFactory2;
import com.ixtefen.android.ocha.framework.di.modules.ExtensionHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.ExtensionServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.ExtraFeeServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.GridServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.GridServiceFactory2;
import com.ixtefen.android.ocha.framework.di.modules.InventoryRepositoryFactory;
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
import com.ixtefen.android.ocha.framework.di.modules.NotificationCentreRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.NotificationCentreServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.OrderRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.OrderServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.PermissionServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.PrintLogHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.PrintLogServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.PrinterHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.PrinterServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.ReportRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.ResourceProviderFactory;
import com.ixtefen.android.ocha.framework.di.modules.RetrofitServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.ServicesModule;
import com.ixtefen.android.ocha.framework.di.modules.ServicesShopHostInfoServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.SettingRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopHostInfoServiceFromDualFactory;
import com.ixtefen.android.ocha.framework.di.modules.ShopSettingServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.StatisticsRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.SyncApiFactory;
import com.ixtefen.android.ocha.framework.di.modules.TableServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.TaxServiceFactory;
import com.ixtefen.android.ocha.framework.di.modules.TaxWrapperFactory;
import com.ixtefen.android.ocha.framework.di.modules.TransactionRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.TripleDependencyProvider;
import com.ixtefen.android.ocha.framework.di.modules.TwoDependencyProvider;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionCheckServiceFactory2;
import com.ixtefen.android.ocha.framework.di.modules.VersionRepositoryFactory;
import com.ixtefen.android.ocha.framework.di.modules.VersionServiceProvider;
import com.ixtefen.android.ocha.framework.di.modules.ZendeVoHelperProvider;
import com.ixtefen.android.ocha.framework.di.modules.ZendeVoServiceFactory;
import com.ixtefen.android.ocha.framework.service.appcharge.SubscriptionService;
import com.ixtefen.android.ocha.framework.service.cart.CartService;
import com.ixtefen.android.ocha.framework.service.cart.ExtensionService;
import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import com.ixtefen.android.ocha.framework.service.category.CategoryService;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;
import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService;
import com.ixtefen.android.ocha.framework.service.delivery.ixrevex.service.IxreVexService;
import com.ixtefen.android.ocha.framework.service.discount.DiscountService;
import com.ixtefen.android.ocha.framework.service.evvarix.EvvaRixService;
import com.ixtefen.android.ocha.framework.service.extrafee.ExtraFeeService;
import com.ixtefen.android.ocha.framework.service.grid.GridService;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;
import com.ixtefen.android.ocha.framework.service.item.ItemService;
import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;
import com.ixtefen.android.ocha.framework.service.lordatia.LordaTiaService;
import com.ixtefen.android.ocha.framework.service.membership.MembershipService;
import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationCentreService;
import com.ixtefen.android.ocha.framework.service.order.OrderService;
import com.ixtefen.android.ocha.framework.service.permission.PermissionService;
import com.ixtefen.android.ocha.framework.service.printer.PrinterService;
import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;
import com.ixtefen.android.ocha.framework.service.push.PushClient;
import com.ixtefen.android.ocha.framework.service.push.PushClientAccessor;
import com.ixtefen.android.ocha.framework.service.push.PushSyncHandler;
import com.ixtefen.android.ocha.framework.service.push.TalraNoPushHandler;
import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import com.ixtefen.android.ocha.framework.service.staff.StaffService;
import com.ixtefen.android.ocha.framework.service.table.TableService;
import com.ixtefen.android.ocha.framework.service.tax.TaxService;
import com.ixtefen.android.ocha.framework.service.version.VersionService;
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;
import com.ixtefen.android.ocha.presentation.helper.ReceiptPrinter;
import com.ixtefen.android.ocha.presentation.helper.ReceiptPrinter2;
import com.ixtefen.android.ocha.presentation.service.MidNightService;
import com.ixtefen.android.ocha.presentation.service.MidNightServiceInjector;
import com.ixtefen.android.ocha.presentation.service.MyFirebaseMessagingService;
import com.ixtefen.android.ocha.presentation.view.activity.HomePresenter;
import com.ixtefen.android.ocha.presentation.view.activity.HomePresenterInjector;
import com.ixtefen.android.ocha.presentation.view.activity.HostModePresenter;
import com.ixtefen.android.ocha.presentation.view.activity.HostModePresenterInjector;
import com.ixtefen.android.ocha.presentation.view.activity.MainPresenter;
import com.ixtefen.android.ocha.presentation.view.activity.MainPresenterFieldInjector;
import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;
import com.ixtefen.android.ocha.presentation.view.activity.PresenterFieldInjector;
import com.ixtefen.android.ocha.presentation.view.activity.SessionMonitorPresenter;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerPresenter;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.DrawerPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.charge.ChargeFieldSetters;
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay.AirpayFieldInjector;
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay.AirpayPaymentPresenter;
import com.ixtefen.android.ocha.presentation.view.host.HostFieldInjector;
import com.ixtefen.android.ocha.presentation.view.host.HostPresenter;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryPresenter;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.inventory.list.IngredientListPresenter;
import com.ixtefen.android.ocha.presentation.view.inventory.list.IngredientListPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.notification.NotificationPresenter;
import com.ixtefen.android.ocha.presentation.view.notification.NotificationPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.now.billdetail.BillDetailPresenter;
import com.ixtefen.android.ocha.presentation.view.now.billdetail.BillDetailPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.onlineqrcode.OnlineOrderQrCodePresenter;
import com.ixtefen.android.ocha.presentation.view.onlineqrcode.OnlineQrCodeBinder;
import com.ixtefen.android.ocha.presentation.view.purchase.OrderPaperInjector;
import com.ixtefen.android.ocha.presentation.view.purchase.PurchasePresenter;
import com.ixtefen.android.ocha.presentation.view.purchase.PurchasePresenter2;
import com.ixtefen.android.ocha.presentation.view.purchase.PurchasePresenterInjector;
import com.ixtefen.android.ocha.presentation.view.setting.ComponentInjector;
import com.ixtefen.android.ocha.presentation.view.setting.PhoneSettingPresenter;
import com.ixtefen.android.ocha.presentation.view.setting.SettingPresenterInjector;
import com.ixtefen.android.ocha.presentation.view.zendevo.setting.view.ZendeVoSettingPresenter;
import com.ixtefen.android.ocha.presentation.view.zendevo.setting.view.ZendeVoSettingPresenterInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import daldedor.repo.DaldeDorDataStore;
import datasource.IxreVexSource;
import deliveryinfo.DeliveryInfoLoader;
import display.RemoveDividerTask;
import display.StopRefreshTask;
import extrafee.ExtraFeeApi;
import firebase.FirebaseServiceInjector;
import grid.AddGridItemsTask;
import grid.AddGridObjectTask;
import grid.RefreshGridLayoutTask;
import grid.ReloadGridPagesTask;
import grid.UpdateGridItemTask;
import inventory.history.InventoryHistoryPresenter;
import inventory.history.InventoryHistoryPresenterInjector;
import itemrepo.ItemRepository;
import items.ItemLookupTask;
import items.ItemSaveTask;
import items.SortedItemListTask;
import items.SortedItemListTaskFactory;
import ixrevex.AutoAcceptCartTask;
import ixrevex.BroadcastAutoAcceptCartTask;
import ixrevex.CartBooleanTask;
import ixrevex.CartByIdTask;
import ixrevex.CartDeleteTask;
import ixrevex.CartListByStateTask;
import ixrevex.CartPaymentTask;
import ixrevex.CartSnapshotTask;
import ixrevex.CartStateCombineTask;
import ixrevex.CartStateTask;
import ixrevex.CartStatusUpdateTask;
import ixrevex.CartUpdateTask;
import ixrevex.IxreVexEventTask;
import ixrevex.LocalCartStateTask;
import jalratro.CartItemRepository;
import javax.inject.Provider;
import listing.StringListTask;
import listing.StringListTaskFactory;
import login.api.LoginPrepareRequest;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import login.api.VersionCheckRepository;
import memberedit.MemberEditPresenter;
import memberedit.MemberEditPresenterInjector;
import order.tax.TaxApi;
import presentation.availability.AvailabilityPresenter;
import presentation.availability.CartDataInjector;
import presentation.availability.CartItemPresenter;
import presentation.availability.CartItemPresenterInjector;
import presentation.availability.ItemPresenter;
import presentation.availability.ItemPresenterInjector;
import presentation.report.ReportFieldSetter;
import presentation.report.ReportPresenter;
import printer.api.PrinterCallback;
import printer.api.PrinterInfoGateway;
import printer.api.PrinterPredicate;
import printer.api.PrinterSource;
import printer.api.PrinterStatusService;
import printer.bond.AutoConnectSunmiUseCase;
import printer.bond.BondCategoryLoader;
import printer.bond.BondingStatusLoader;
import printer.bond.CachedPrinterUseCase;
import printer.bond.LoadLabelPrintersUseCase;
import printer.bond.PrinterConnectUseCase;
import printer.bond.PrinterEventBooleanUseCase;
import printer.bond.PrinterEventUseCase;
import printer.bond.PrinterLookupUseCase;
import printer.bond.PrinterPrintUseCase;
import printer.bond.PrinterSaveUseCase;
import printer.bond.PrinterSearchUseCase;
import printer.bond.PrinterSelectUseCase;
import printer.bond.PrintingModelListUseCase;
import printer.bond.PrintingModelSaveUseCase;
import printer.bond.PrintingModelToggleUseCase;
import printer.bond.UpdateLabelPrintersUseCase;
import printer.repository.PrinterListRepository;
import printing.IncrementReceiptCountTask;
import printing.IxreVexPricingStream;
import printing.IxreVexPricingStreamFactory;
import printing.OrderDetailStream;
import printing.OrderDetailStreamFactory;
import printing.OrderPrintTask;
import printing.OrderPrintTaskFactory;
import printing.OrderPrintTaskInjector;
import printing.PricingStream;
import printing.PricingStreamFactory;
import printing.PrintReceiptUseCase;
import printing.TabPrintTask;
import printing.TabPrintTaskFactory;
import printing.TabPrintTaskInjector;
import printing2.PrintingRepository;
import pushtoken.UploadTokenUseCase;
import pushtoken.UploadTokenUseCaseFactory;
import recipe.ItemManageRecipePresenter;
import recipe.ItemManageRecipePresenterInjector;
import refresh.ObserveRefreshStateTask;
import reminder.StopRemindTask;
import reminder.StopStaffTask;
import report.deleteditems.DeletedItemsReportPresenter;
import report.deleteditems.DeletedItemsReportPresenterInjector;
import report.ui.VoidReportPresenter;
import report.ui.VoidReportPresenterInjector;
import retrofit2.Retrofit;
import setting.SettingRepository;
import settingtask.RefreshStaffTask;
import translation.Translator;
import zendevo.PendingOrderStore;
import zendevo.ZendeVoController;
import zendevo.bill.ZendeVoBillAdBinder;
import zendevo.bill.ZendeVoBillAdPresenter;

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

    private Provider<BackgroundExecutor> backgroundExecutorProvider;

    private Provider<SchedulerProvider> schedulerProviderProvider;

    private Provider<Application> applicationProvider;

    private Provider<Cache> cacheProvider;

    private Provider<EventBus> eventBusProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<Gson> gsonProvider;

    private Provider<PosRepository> posRepositoryProvider;

    private Provider<CashMonitor> cashMonitorProvider;

    private Provider<SessionMonitor> sessionMonitorProvider;

    private Provider<BackgroundJob> backgroundJobProvider;

    private Provider<SQLiteDatabase> sqLiteDatabaseProvider;

    private Provider<ObjectStore> objectStoreProvider;

    private Provider<CashDrawerService> cashDrawerServiceProvider;

    private Provider<CashDrawerRepository2> cashDrawerRepository2Provider;

    private Provider<ApiService> apiServiceProvider;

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

    private Provider<CashDrawerManager> cashDrawerManagerProvider;

    private Provider<ItemModifierService> itemModifierServiceProvider;

    private Provider<ItemModifierInteractor> itemModifierInteractorProvider;

    private Provider<ItemRepository> itemRepositoryProvider;

    private Provider<ItemModifierManager> itemModifierManagerProvider;

    private Provider<MembershipService> membershipServiceProvider;

    private Provider<MembershipRepository> membershipRepositoryProvider;

    private Provider<MemberRepository> memberRepositoryProvider;

    private Provider<MembershipSyncTask> membershipSyncTaskProvider;

    private Provider<TableRepository> tableRepositoryProvider;

    private Provider<LocationRepository> locationRepositoryProvider;

    private Provider<TableAreaManager> tableAreaManagerProvider;

    private Provider<ItemService> itemServiceProvider;

    private Provider<ItemSyncManager> itemSyncManagerProvider;

    private Provider<CashDrawerApi> cashDrawerApiProvider;

    private Provider<CartView> cartViewProvider;

    private Provider<ExtraFeeApi> extraFeeApiProvider;

    private Provider<PrinterListRepository> printerListRepositoryProvider;

    private Provider<TaxService> taxServiceProvider;

    private Provider<TaxApi> taxApiProvider;

    private Provider<OrderDataSource> orderDataSourceProvider;

    private Provider<GridService> gridServiceProvider;

    private Provider<GridPageApi> gridPageApiProvider;

    private Provider<GridPageSource> gridPageSourceProvider;

    private Provider<DiscountService> discountServiceProvider;

    private Provider<DiscountApiClient> discountApiClientProvider;

    private Provider<OrderQueryApi> orderQueryApiProvider;

    private Provider<CategoryService> categoryServiceProvider;

    private Provider<CategoryRemoteDataSource> categoryRemoteDataSourceProvider;

    private Provider<CartItemRepository> cartItemRepositoryProvider;

    private Provider<Translator> translatorProvider;

    private Provider<InventoryService> inventoryServiceProvider;

    private Provider<InventoryRemoteDataSource> inventoryRemoteDataSourceProvider;

    private Provider<PaymentApi> paymentApiProvider;

    private Provider<LogoutWithErrorUseCase> logoutWithErrorUseCaseProvider;

    private Provider<PrinterService> printerServiceProvider;

    private Provider<app.printer.interactor.PrinterInteractor> printerInteractorProvider;

    private Provider<PrintingRepository> printingRepositoryProvider;

    private Provider<FensaTorTask> fensaTorTaskProvider;

    private Provider<StockUnitRepository> stockUnitRepositoryProvider;

    private Provider<CatalogApi> catalogApiProvider;

    private Provider<PaymentDataStore> paymentDataStoreProvider;

    private Provider<PrintLogStatusUseCase> printLogStatusUseCaseProvider;

    private Provider<SubscriptionService> subscriptionServiceProvider;

    private Provider<SubscriptionClient> subscriptionClientProvider;

    private Provider<IxreVexSource> ixreVexSourceProvider;

    private Provider<PermissionRepository> permissionRepositoryProvider;

    private Provider<StringListSource> stringListSourceProvider;

    private Provider<GetOchaZendeVoAdTask> getOchaZendeVoAdTaskProvider;

    private Provider<CheckShopZendeVoTask> checkShopZendeVoTaskProvider;

    private Provider<ResourceProvider> resourceProviderProvider;

    private Provider<PushSyncHandler> pushSyncHandlerProvider;

    private Provider<LoginTokenDataStore> loginTokenDataStoreProvider;

    private Provider<LoginService> loginServiceProvider;

    private Provider<LoginPrepareRequest> loginPrepareRequestProvider;

    private Provider<LoginRequest> loginRequestProvider;

    private Provider<LoginLocalStore> loginLocalStoreProvider;

    private Provider<DetailRepository> detailRepositoryProvider;

    private Provider<ZendeVoService> zendeVoServiceProvider;

    private Provider<ImageUploadRemote> imageUploadRemoteProvider;

    private Provider<ImageUploadApi> imageUploadApiProvider;

    private Provider<ConfigService> configServiceProvider;

    private Provider<VersionService> versionServiceProvider;

    private Provider<DataVersionProvider> dataVersionProviderProvider;

    private Provider<CommonDataApi> commonDataApiProvider;

    private Provider<PrinterPredicate> printerPredicateProvider;

    private Provider<PrinterInfoGateway> printerInfoGatewayProvider;

    private Provider<PrinterStatusService> printerStatusServiceProvider;

    private Provider<PrinterSource> printerSourceProvider;

    private Provider<PrinterCallback> printerCallbackProvider;

    private Provider<CacheStore> cacheStoreProvider;

    private Provider<TransactionCache> transactionCacheProvider;

    private Provider<ItemCache> itemCacheProvider;

    private Provider<VersionCheckService> versionCheckServiceProvider;

    private Provider<VersionCheckRepository> versionCheckRepositoryProvider;

    private Provider<VersionCheckDataStore> versionCheckDataStoreProvider;

    private Provider<PrintLogService> printLogServiceProvider;

    private Provider<PrintLogInteractor> printLogInteractorProvider;

    private Provider<RemoteSyncApi> remoteSyncApiProvider;

    private Provider<TableService> tableServiceProvider;

    private Provider<ExtraFeeService> extraFeeServiceProvider;

    private Provider<StaffService> staffServiceProvider;

    private Provider<StaffApi> staffApiProvider;

    private Provider<ShopService> shopServiceProvider;

    private Provider<PermissionService> permissionServiceProvider;

    private Provider<PrintSettingRepository> printSettingRepositoryProvider;

    private Provider<PrinterGateway> printerGatewayProvider;

    private Provider<StagingMenuData> stagingMenuDataProvider;

    private Provider<IxreVexService> ixreVexServiceProvider;

    private Provider<IxreVexApi> ixreVexApiProvider;

    private Provider<app.cart6.CartRepository> cart6CartRepositoryProvider;

    private Provider<StagingCart> stagingCartProvider;

    private Provider<EvvaRixService> evvaRixServiceProvider;

    private Provider<ReportSummaryApi> reportSummaryApiProvider;

    private Provider<ReportApi> reportApiProvider;

    private Provider<CriticalDbManager> criticalDbManagerMasterProvider;

    private Provider<CartSyncable> cartSyncableProvider;

    private Provider<OrderView> orderViewProvider;

    private Provider<LordaTiaRepository> lordaTiaRepositoryProvider;

    private Provider<StoreDataApi> storeDataApiProvider;

    private Provider<report.ReportApi> reportReportApiProvider;

    private Provider<StatsService> statsServiceProvider;

    private Provider<AdvertisingRemote> advertisingRemoteProvider;

    private Provider<AdvertisingGateway> advertisingGatewayProvider;

    private Provider<NotificationCentreService> notificationCentreServiceProvider;

    private Provider<NotificationRepository> notificationRepositoryProvider;

    private Provider<ProductCatalog> productCatalogProvider;

    private Provider<AccountInfoLoader> accountInfoLoaderProvider;

    private Provider<AccountInfoSource> accountInfoSourceProvider;

    private Provider<app.storage2.ItemRepository> storage2ItemRepositoryProvider;

    private Provider<DaldeDorBranchApi> daldeDorBranchApiProvider;

    private Provider<DaldeDorDataStore> daldeDorDataStoreProvider;

    private Provider<LoginStore> loginStoreProvider;

    private Provider<LordaTiaService> lordaTiaServiceProvider;

    private Provider<DaldeDorService> daldeDorServiceProvider;

    private AppInjectorImpl(AppComponent appComponent, DatabaseModule databaseModuleParam, AppModule shopModuleParam, ServicesModule servicesModuleParam) {
      this.appComponent = appComponent;
      initialize(databaseModuleParam, shopModuleParam, servicesModuleParam);
    }

    private void initialize(final DatabaseModule databaseModuleParam, final AppModule shopModuleParam, final ServicesModule servicesModuleParam) {
      this.backgroundExecutorProvider = new BackgroundExecutorProvider(appComponent);
      this.schedulerProviderProvider = new SchedulerProviderProvider(appComponent);
      this.applicationProvider = new ApplicationProvider(appComponent);
      this.cacheProvider = new CacheProvider(appComponent);
      this.eventBusProvider = new EventBusProvider(appComponent);
      this.retrofitProvider = new RetrofitProvider(appComponent);
      this.gsonProvider = new GsonProvider(appComponent);
      this.posRepositoryProvider = new PosRepositoryProvider(appComponent);
      this.daldeDorBranchApiProvider = this::daldeDorBranchApi;
      this.lordaTiaRepositoryProvider = this::lordaTiaRepository;
      this.checkShopZendeVoTaskProvider = this::checkShopZendeVoTask;
      this.getOchaZendeVoAdTaskProvider = this::getOchaZendeVoAdTask;
      this.permissionRepositoryProvider = this::permissionRepository;
      this.printLogStatusUseCaseProvider = this::printLogStatusUseCase;
      this.fensaTorTaskProvider = this::fensaTorTask;
      this.logoutWithErrorUseCaseProvider = this::logoutWithErrorUseCase;
      this.extraFeeApiProvider = this::extraFeeApi;
      this.tableRepositoryProvider = this::tableRepository;
      this.sessionMonitorProvider = this::sessionMonitor;
      this.cashMonitorProvider = this::cashMonitor;
      this.backgroundJobProvider = DoubleCheck.provider(AppCompositeFactory.create(servicesModuleParam, backgroundExecutorProvider, schedulerProviderProvider, cashMonitorProvider, sessionMonitorProvider));
      this.sqLiteDatabaseProvider = DoubleCheck.provider(SqliteDatabaseFactory.create(databaseModuleParam, applicationProvider));
      this.objectStoreProvider = DoubleCheck.provider(DatabaseStoreFactory.create(databaseModuleParam, sqLiteDatabaseProvider));
      this.cashDrawerServiceProvider = DoubleCheck.provider(CashDrawerServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.cashDrawerRepository2Provider = DoubleCheck.provider(CashDrawerHelperProvider.create(servicesModuleParam, cashDrawerServiceProvider));
      this.apiServiceProvider = DoubleCheck.provider(ExportFactory.create(shopModuleParam, objectStoreProvider, cacheProvider, eventBusProvider, cashDrawerRepository2Provider, backgroundExecutorProvider));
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
      this.cashDrawerManagerProvider = DoubleCheck.provider(TripleDependencyProvider.create(servicesModuleParam, apiServiceProvider, appStoreProvider, backgroundExecutorProvider));
      this.itemModifierServiceProvider = DoubleCheck.provider(ItemModifierServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.itemModifierInteractorProvider = DoubleCheck.provider(ItemModifierRepositoryFactory.create(servicesModuleParam, itemModifierServiceProvider));
      this.itemRepositoryProvider = DoubleCheck.provider(ChangeLogFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, itemModifierInteractorProvider));
      this.itemModifierManagerProvider = DoubleCheck.provider(TwoDependencyProvider.create(servicesModuleParam, itemRepositoryProvider, backgroundExecutorProvider));
      this.membershipServiceProvider = DoubleCheck.provider(MembershipServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.membershipRepositoryProvider = DoubleCheck.provider(MembershipRepositoryFactory.create(servicesModuleParam, membershipServiceProvider));
      this.memberRepositoryProvider = DoubleCheck.provider(SyncFactory2.create(shopModuleParam, objectStoreProvider, objectStoreDaldeDorProvider, eventBusProvider, membershipRepositoryProvider, gsonProvider, cacheProvider));
      this.membershipSyncTaskProvider = DoubleCheck.provider(TransactionRepositoryFactory.create(servicesModuleParam, memberRepositoryProvider, eventBusProvider, backgroundExecutorProvider, schedulerProviderProvider));
      this.locationRepositoryProvider = DoubleCheck.provider(HelperBindingFactory.create(shopModuleParam, objectStoreProvider, criticalDbManagerProvider, eventBusProvider, tableRepositoryProvider, posRepositoryProvider));
      this.tableAreaManagerProvider = DoubleCheck.provider(InventoryRepositoryFactory.create(servicesModuleParam, locationRepositoryProvider, backgroundExecutorProvider));
      this.itemServiceProvider = DoubleCheck.provider(ItemServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.itemSyncManagerProvider = DoubleCheck.provider(ItemServiceFactory2.create(servicesModuleParam, itemServiceProvider));
      this.cashDrawerApiProvider = DoubleCheck.provider(DaldeDorFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, itemSyncManagerProvider));
      this.cartViewProvider = DoubleCheck.provider(CheckoutFactory.create(shopModuleParam, criticalDbManagerProvider, eventBusProvider, posRepositoryProvider, qrCodeRepositoryProvider, objectStoreProvider));
      this.printerListRepositoryProvider = DoubleCheck.provider(ServiceProviderFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, extraFeeApiProvider));
      this.taxServiceProvider = DoubleCheck.provider(TaxServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.taxApiProvider = DoubleCheck.provider(TaxWrapperFactory.create(servicesModuleParam, taxServiceProvider));
      this.orderDataSourceProvider = DoubleCheck.provider(RepositoryFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, taxApiProvider));
      this.gridServiceProvider = DoubleCheck.provider(GridServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.gridPageApiProvider = DoubleCheck.provider(GridServiceFactory2.create(servicesModuleParam, gridServiceProvider));
      this.gridPageSourceProvider = DoubleCheck.provider(ItemCacheFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, gridPageApiProvider));
      this.discountServiceProvider = DoubleCheck.provider(DiscountServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.discountApiClientProvider = DoubleCheck.provider(DiscountRepositoryFactory.create(servicesModuleParam, discountServiceProvider));
      this.orderQueryApiProvider = DoubleCheck.provider(LedgerFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, discountApiClientProvider));
      this.categoryServiceProvider = DoubleCheck.provider(CategoryServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.categoryRemoteDataSourceProvider = DoubleCheck.provider(CategoryRepositoryFactory.create(servicesModuleParam, categoryServiceProvider));
      this.cartItemRepositoryProvider = DoubleCheck.provider(ProvideSyncFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, categoryRemoteDataSourceProvider));
      this.translatorProvider = DoubleCheck.provider(ProvidePushServiceFactory.create(shopModuleParam, gsonProvider));
      this.inventoryServiceProvider = DoubleCheck.provider(InventoryServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.inventoryRemoteDataSourceProvider = DoubleCheck.provider(InventoryWrapperFactory.create(servicesModuleParam, inventoryServiceProvider));
      this.paymentApiProvider = DoubleCheck.provider(StoreBindingFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, inventoryRemoteDataSourceProvider));
      this.printerServiceProvider = DoubleCheck.provider(PrinterServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.printerInteractorProvider = DoubleCheck.provider(PrinterHelperProvider.create(servicesModuleParam, printerServiceProvider));
      this.printingRepositoryProvider = DoubleCheck.provider(GatewayFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, printerInteractorProvider));
      this.stockUnitRepositoryProvider = DoubleCheck.provider(SyncApiFactory.create(servicesModuleParam, retrofitProvider));
      this.catalogApiProvider = DoubleCheck.provider(RepositoryProviderFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, stockUnitRepositoryProvider));
      this.paymentDataStoreProvider = DoubleCheck.provider(ControllerFactory.create(shopModuleParam, orderInteractorProvider, cacheProvider, gsonProvider, eventBusProvider));
      this.subscriptionServiceProvider = DoubleCheck.provider(AppSubscriptionServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.subscriptionClientProvider = DoubleCheck.provider(AppSubscriptionWrapperFactory.create(servicesModuleParam, subscriptionServiceProvider));
      this.ixreVexSourceProvider = DoubleCheck.provider(GsonServiceFactory.create(shopModuleParam, cacheProvider, gsonProvider, eventBusProvider, subscriptionClientProvider));
      this.stringListSourceProvider = DoubleCheck.provider(QueryServiceFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, gsonProvider, permissionRepositoryProvider));
      this.resourceProviderProvider = DoubleCheck.provider(ResourceProviderFactory.create(servicesModuleParam));
      this.pushSyncHandlerProvider = DoubleCheck.provider(PushServiceFactory.create(shopModuleParam, gsonProvider, cashDrawerApiProvider, cart3CartRepositoryProvider, cartViewProvider, printerListRepositoryProvider, appStoreProvider, locationRepositoryProvider, orderDataSourceProvider, gridPageSourceProvider, orderQueryApiProvider, cartItemRepositoryProvider, itemRepositoryProvider, orderDataStoreProvider, translatorProvider, paymentApiProvider, logoutWithErrorUseCaseProvider, printingRepositoryProvider, fensaTorTaskProvider, catalogApiProvider, jalraTroServiceProvider, paymentDataStoreProvider, printLogStatusUseCaseProvider, membershipSyncTaskProvider, memberRepositoryProvider, ixreVexSourceProvider, stringListSourceProvider, getOchaZendeVoAdTaskProvider, checkShopZendeVoTaskProvider, resourceProviderProvider));
      this.loginTokenDataStoreProvider = DoubleCheck.provider(AppSettingsWrapperFactory.create(servicesModuleParam, gsonProvider, cacheProvider, schedulerProviderProvider));
      this.loginServiceProvider = DoubleCheck.provider(AppLoginServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.loginPrepareRequestProvider = DoubleCheck.provider(AppLoginWrapperFactory.create(servicesModuleParam, loginServiceProvider));
      this.loginRequestProvider = DoubleCheck.provider(AppLoginAdapterFactory.create(servicesModuleParam, loginServiceProvider));
      this.loginLocalStoreProvider = DoubleCheck.provider(SyncFactory.create(shopModuleParam, cacheProvider, gsonProvider));
      this.detailRepositoryProvider = DoubleCheck.provider(OrderStoreFactory.create(shopModuleParam, cacheProvider, gsonProvider, settingRepositoryProvider, jalraTroServiceProvider));
      this.zendeVoServiceProvider = DoubleCheck.provider(ZendeVoServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.imageUploadRemoteProvider = DoubleCheck.provider(ZendeVoHelperProvider.create(servicesModuleParam, zendeVoServiceProvider));
      this.imageUploadApiProvider = DoubleCheck.provider(AppDataStoreProvider.create(servicesModuleParam, imageUploadRemoteProvider, eventBusProvider, cacheProvider, gsonProvider, applicationProvider));
      this.configServiceProvider = DoubleCheck.provider(ConfigApiFactory.create(servicesModuleParam, retrofitProvider));
      this.versionServiceProvider = DoubleCheck.provider(VersionServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.dataVersionProviderProvider = DoubleCheck.provider(VersionRepositoryFactory.create(servicesModuleParam, versionServiceProvider));
      this.commonDataApiProvider = DoubleCheck.provider(SyncTaskFactory.create(shopModuleParam, objectStoreProvider, objectStoreDaldeDorProvider, eventBusProvider, dataVersionProviderProvider));
      this.printerPredicateProvider = DoubleCheck.provider(ProvideSessionFactory.create(shopModuleParam));
      this.printerInfoGatewayProvider = DoubleCheck.provider(ConfigRepositoryFactory.create(servicesModuleParam, configServiceProvider, commonDataApiProvider, printerPredicateProvider));
      this.printerStatusServiceProvider = DoubleCheck.provider(RepositoryFactory2.create(shopModuleParam, objectStoreProvider, eventBusProvider, printerInfoGatewayProvider, gsonProvider));
      this.printerSourceProvider = DoubleCheck.provider(ConfigStoreFactory2.create(servicesModuleParam, configServiceProvider));
      this.printerCallbackProvider = DoubleCheck.provider(AppDatabaseFactory.create(shopModuleParam, applicationProvider));
      this.cacheStoreProvider = DoubleCheck.provider(CacheFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, settingRepositoryProvider, appStoreProvider));
      this.transactionCacheProvider = DoubleCheck.provider(ProductRepositoryFactory.create(shopModuleParam, objectStoreProvider, settingRepositoryProvider));
      this.itemCacheProvider = DoubleCheck.provider(ProvideCacheFactory.create(shopModuleParam, objectStoreProvider, settingRepositoryProvider));
      this.versionCheckServiceProvider = DoubleCheck.provider(VersionCheckServiceFactory2.create(servicesModuleParam, retrofitProvider));
      this.versionCheckRepositoryProvider = DoubleCheck.provider(VersionCheckRepositoryFactory.create(servicesModuleParam, versionCheckServiceProvider));
      this.versionCheckDataStoreProvider = DoubleCheck.provider(ParserFactory.create(shopModuleParam, cacheProvider, gsonProvider, versionCheckRepositoryProvider));
      this.printLogServiceProvider = DoubleCheck.provider(PrintLogServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.printLogInteractorProvider = DoubleCheck.provider(PrintLogHelperProvider.create(servicesModuleParam, printLogServiceProvider));
      this.remoteSyncApiProvider = DoubleCheck.provider(ProviderFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, printLogInteractorProvider));
      this.tableServiceProvider = DoubleCheck.provider(TableServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.extraFeeServiceProvider = DoubleCheck.provider(ExtraFeeServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.staffServiceProvider = DoubleCheck.provider(AppStaffServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.staffApiProvider = DoubleCheck.provider(AppStaffWrapperFactory.create(servicesModuleParam, staffServiceProvider));
      this.shopServiceProvider = DoubleCheck.provider(TaxFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, staffApiProvider));
      this.permissionServiceProvider = DoubleCheck.provider(PermissionServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.printSettingRepositoryProvider = DoubleCheck.provider(ProvideRepositoryFactory.create(shopModuleParam, cacheProvider, gsonProvider, eventBusProvider));
      this.printerGatewayProvider = DoubleCheck.provider(ApplicationHelperProvider.create(servicesModuleParam, applicationProvider));
      this.stagingMenuDataProvider = DoubleCheck.provider(CoreComponentProvider.create(servicesModuleParam));
      this.ixreVexServiceProvider = DoubleCheck.provider(IxreVexServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.ixreVexApiProvider = DoubleCheck.provider(IxreVexRepositoryFactory.create(servicesModuleParam, ixreVexServiceProvider));
      this.cart6CartRepositoryProvider = DoubleCheck.provider(ShiftFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, ixreVexApiProvider));
      this.stagingCartProvider = DoubleCheck.provider(CartModelFactory.create(servicesModuleParam));
      this.evvaRixServiceProvider = DoubleCheck.provider(EvvaRixServiceFactory2.create(servicesModuleParam, retrofitProvider));
      this.reportSummaryApiProvider = DoubleCheck.provider(EvvaRixHelperProvider.create(servicesModuleParam, evvaRixServiceProvider));
      this.reportApiProvider = DoubleCheck.provider(ReportRepositoryFactory.create(servicesModuleParam, reportSummaryApiProvider));
      this.criticalDbManagerMasterProvider = DoubleCheck.provider(MasterHelperFactory.create(databaseModuleParam));
      this.cartSyncableProvider = DoubleCheck.provider(ServiceBindingFactory.create(shopModuleParam, criticalDbManagerProvider, criticalDbManagerMasterProvider, objectStoreProvider, posRepositoryProvider));
      this.orderViewProvider = DoubleCheck.provider(TransactionFactory.create(shopModuleParam, cacheProvider, gsonProvider, objectStoreProvider, eventBusProvider, orderInteractorProvider, criticalDbManagerProvider, posRepositoryProvider));
      this.storeDataApiProvider = DoubleCheck.provider(SyncEngineFactory.create(shopModuleParam, cacheProvider, gsonProvider, lordaTiaRepositoryProvider, loginRequestProvider));
      this.reportReportApiProvider = DoubleCheck.provider(RetrofitServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.statsServiceProvider = DoubleCheck.provider(ProvideStoreFactory.create(shopModuleParam, reportReportApiProvider, cacheProvider, gsonProvider));
      this.advertisingRemoteProvider = DoubleCheck.provider(AppRetrofitWrapperFactory.create(servicesModuleParam, retrofitProvider));
      this.advertisingGatewayProvider = DoubleCheck.provider(ProvidePushTokenFactory.create(shopModuleParam, advertisingRemoteProvider));
      this.notificationCentreServiceProvider = DoubleCheck.provider(NotificationCentreServiceFactory.create(servicesModuleParam, retrofitProvider));
      this.notificationRepositoryProvider = DoubleCheck.provider(NotificationCentreRepositoryFactory.create(servicesModuleParam, notificationCentreServiceProvider));
      this.productCatalogProvider = DoubleCheck.provider(ProvideProfileFactory.create(shopModuleParam, objectStoreProvider, eventBusProvider, notificationRepositoryProvider));
      this.accountInfoLoaderProvider = DoubleCheck.provider(ApiClientFactory.create(servicesModuleParam, retrofitProvider));
      this.accountInfoSourceProvider = DoubleCheck.provider(ReceiptFactory.create(shopModuleParam, accountInfoLoaderProvider));
      this.storage2ItemRepositoryProvider = DoubleCheck.provider(ProvideMessageFactory.create(shopModuleParam, cacheProvider, gsonProvider, objectStoreProvider, eventBusProvider));
      this.daldeDorDataStoreProvider = DoubleCheck.provider(app.database.ApiClientFactory.create(shopModuleParam, cacheProvider, gsonProvider, daldeDorBranchApiProvider));
      this.loginStoreProvider = DoubleCheck.provider(SettingsFactory.create(shopModuleParam, gsonProvider, cacheProvider));
      this.lordaTiaServiceProvider = DoubleCheck.provider(LordaTiaServiceProvider.create(servicesModuleParam, retrofitProvider));
      this.daldeDorServiceProvider = DoubleCheck.provider(DaldeDorServiceFactory.create(servicesModuleParam, retrofitProvider));
    }

    private TokenRefreshTask tokenRefreshTask() {
      return new TokenRefreshTask(loginTokenDataStoreProvider.get(), loginPrepareRequestProvider.get(), loginRequestProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CashMonitor cashMonitor() {
      return new CashMonitor(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), syncCashSessionWithServer(), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), uploadCashFlows(), updateCashSessionFromServer());
    }

    private SessionMonitor sessionMonitor() {
      return new SessionMonitor(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), modSetMonitorUseCase(), modOptionUploadUseCase(), itemSetUploader(), optionIngredientsUploader());
    }

    private AutoLoginUseCase autoLoginUseCase() {
      return new AutoLoginUseCase(loginPrepareRequestProvider.get(), loginRequestProvider.get(), loginLocalStoreProvider.get(), configLoader(), detailRepositoryProvider.get(), loginTokenDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CheckShopZendeVoTask checkShopZendeVoTask() {
      return new CheckShopZendeVoTask(imageUploadApiProvider.get(), dataSyncJob(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SubscriptionEventsUseCase subscriptionEventsUseCase() {
      return new SubscriptionEventsUseCase(ixreVexSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private GetOchaZendeVoAdTask getOchaZendeVoAdTask() {
      return new GetOchaZendeVoAdTask(imageUploadApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LogoutWithErrorUseCase logoutWithErrorUseCase() {
      return new LogoutWithErrorUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoginWithCredentialsTask loginWithCredentialsTask() {
      return new LoginWithCredentialsTask(loginPrepareRequestProvider.get(), loginRequestProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), loginTokenDataStoreProvider.get(), loginLocalStoreProvider.get(), configLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DeliveryEnabledTask deliveryEnabledTask() {
      return DeliveryEnabledTaskFactory.create(printerStatusServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private FreeTrialConfigUseCase freeTrialConfigUseCase() {
      return new FreeTrialConfigUseCase(printerSourceProvider.get(), printerCallbackProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CommonDataSyncTask commonDataSyncTask() {
      return CommonDataSyncTaskFactory.create(printerInfoGatewayProvider.get(), printerPredicateProvider.get(), commonDataApiProvider.get(), cacheStoreProvider.get(), transactionCacheProvider.get(), itemCacheProvider.get(), versionCheckDataStoreProvider.get(), memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DataSyncJob dataSyncJob() {
      return new DataSyncJob(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), commonDataApiProvider.get(), cartItemRepositoryProvider.get(), cashDrawerApiProvider.get(), orderQueryApiProvider.get(), printerListRepositoryProvider.get(), cart3CartRepositoryProvider.get(), gridPageSourceProvider.get(), orderDataSourceProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), itemRepositoryProvider.get(), paymentApiProvider.get(), printingRepositoryProvider.get(), transactionCacheProvider.get(), itemCacheProvider.get(), cacheStoreProvider.get(), locationRepositoryProvider.get(), catalogApiProvider.get(), ixrevexCartListTask(), remoteSyncApiProvider.get(), printLogStatusUseCase(), memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), membershipSyncTaskProvider.get(), jalraTroServiceProvider.get(), stringListSourceProvider.get(), resourceProviderProvider.get());
    }

    private TableRepository tableRepository() {
      return new TableRepository(tableServiceProvider.get());
    }

    private HostInfoFetchTask hostInfoFetchTask() {
      return new HostInfoFetchTask(jalraTroServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private TalraNoPushHandler talraNoPushHandler() {
      return new TalraNoPushHandler(soundPlayer(), Preconditions.checkNotNullFromComponent(appComponent.soundResolver()), cartStateTask(), loadSettingTask(), broadcastAutoAcceptCartTask(), cartListByStateTask(), Preconditions.checkNotNullFromComponent(appComponent.gson()));
    }

    private ExtraFeeApi extraFeeApi() {
      return new ExtraFeeApi(extraFeeServiceProvider.get());
    }

    private FensaTorTask fensaTorTask() {
      return new FensaTorTask(loginLocalStoreProvider.get(), shopServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrintLogStatusUseCase printLogStatusUseCase() {
      return new PrintLogStatusUseCase(cart3CartRepositoryProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PermissionRepository permissionRepository() {
      return new PermissionRepository(permissionServiceProvider.get());
    }

    private ReInjectMonitorTask reInjectMonitorTask() {
      return new ReInjectMonitorTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StringListTask stringListTask() {
      return StringListTaskFactory.create(stringListSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private com.ixtefen.android.ocha.domain.interactor.login.SessionMonitor loginSessionMonitor() {
      return new com.ixtefen.android.ocha.domain.interactor.login.SessionMonitor(logoutTask(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoginTokenFromEventUseCase loginTokenFromEventUseCase() {
      return new LoginTokenFromEventUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LogoutTask logoutTask() {
      LogoutTask task = new LogoutTask(loginTokenDataStoreProvider.get(), logoutBranch(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.printSettingsStore()), loginRequestProvider.get(), slaveConnectionTask(), stopHostAndClearTask(), Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
      LogoutTaskInjector.injectRepository(task, new AccountRepositoryImpl());
      return task;
    }

    private StopHostAndClearTask stopHostAndClearTask() {
      return new StopHostAndClearTask(jalraTroServiceProvider.get(), stopHostTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrepareHostTask prepareHostTask() {
      return new PrepareHostTask(cart3CartRepositoryProvider.get(), orderDataStoreProvider.get(), initMasterDataBaseTask(), hostSetupTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SlaveConnectionTask slaveConnectionTask() {
      return new SlaveConnectionTask(Preconditions.checkNotNullFromComponent(appComponent.posRepository()), slaveLoginTask(), pwdLoginToHostTask(), ownerLoginTask(), lifecycleProvider.get(), syncWithHostTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StartCashSession startCashSession() {
      return StartCashSessionFactory.create(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), apiServiceProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CheckCashDrawerOpen checkCashDrawerOpen() {
      return CheckCashDrawerOpenFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), apiServiceProvider.get());
    }

    private AutoAcceptCartTask autoAcceptCartTask() {
      return new AutoAcceptCartTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AutoConnectSunmiUseCase autoConnectSunmiUseCase() {
      return new AutoConnectSunmiUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printSettingRepositoryProvider.get(), kitchenPrintTask(), deliveryPrintKitchenCartTask());
    }

    private CashDrawerStatusCheck cashDrawerStatusCheck() {
      return CashDrawerStatusCheckFactory.create(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DeliveryPrintKitchenCartTask deliveryPrintKitchenCartTask() {
      DeliveryPrintKitchenCartTask instance = PrintKitchenCartTaskFactory.create(printerGatewayProvider.get(), cartPrinterMapTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()));
      PrintKitchenCartTaskInjector.injectApplication(instance, Preconditions.checkNotNullFromComponent(appComponent.application()));
      return instance;
    }

    private ForceUpdateEnumConfigUseCase forceUpdateEnumConfigUseCase() {
      return new ForceUpdateEnumConfigUseCase(printerStatusServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private GetPaymentByCidUseCase getPaymentByCidUseCase() {
      return new GetPaymentByCidUseCase(paymentDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private HostConnectionStatusTask hostConnectionStatusTask() {
      return new HostConnectionStatusTask(Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private HostRecoverMonitorTask hostRecoverMonitorTask() {
      return new HostRecoverMonitorTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadSettingTask loadSettingTask() {
      return new LoadSettingTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private LoadStagingMenuDataTask loadStagingMenuDataTask() {
      return new LoadStagingMenuDataTask(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), gridPageSourceProvider.get(), cashDrawerApiProvider.get(), paymentApiProvider.get(), orderQueryApiProvider.get(), printerListRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartStateTask cartStateTask() {
      return new CartStateTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private LoadSavedCartToStagingCartUsecase loadSavedCartToStagingCartUsecase() {
      return new LoadSavedCartToStagingCartUsecase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LocalCartStateTask localCartStateTask() {
      return new LocalCartStateTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private MoveItemAction moveItemAction() {
      return new MoveItemAction(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorHostPrintingEventTask monitorHostPrintingEventTask() {
      return new MonitorHostPrintingEventTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private NetworkRecoverTask networkRecoverTask() {
      return new NetworkRecoverTask(Preconditions.checkNotNullFromComponent(appComponent.featureFlagService()), jalraTroServiceProvider.get(), slaveConnectionTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ObserveMenuLayoutTask observeMenuLayoutTask() {
      return new ObserveMenuLayoutTask(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ObserveGridItemsTask observeGridItemsTask() {
      return new ObserveGridItemsTask(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OfflineTransactionsUseCase offlineTransactionsUseCase() {
      return OfflineTransactionsFactory.create(orderDataStoreProvider.get(), cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PageDisable pageDisable() {
      return new PageDisable(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PageIndexSet pageIndexSet() {
      return new PageIndexSet(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.networkExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PageReorder pageReorder() {
      return new PageReorder(stagingMenuDataProvider.get(), gridPageSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PageSwap pageSwap() {
      return new PageSwap(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PaymentCompletionStreamUseCase paymentCompletionStreamUseCase() {
      return new PaymentCompletionStreamUseCase(paymentDataStoreProvider.get(), newStagingCartTask(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EvvaRixDetailUseCase evvaRixDetailUseCase() {
      return new EvvaRixDetailUseCase(reportApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EvvaRixListUseCase evvaRixListUseCase() {
      return new EvvaRixListUseCase(reportApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ReceiptPrinter receiptPrinter() {
      return new ReceiptPrinter();
    }

    private MonitorZendeVoTouchEventTask monitorZendeVoTouchEventTask() {
      return new MonitorZendeVoTouchEventTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StagingCartUseCase stagingCartUseCase() {
      return new StagingCartUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StagingTableTask stagingTableTask() {
      return new StagingTableTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SubscriptionInfoLoader subscriptionInfoLoader() {
      return new SubscriptionInfoLoader(ixreVexSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private SyncCashSessionWithServer syncCashSessionWithServer() {
      return SyncCashSessionWithServerFactory.newInstance(apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private TimedBooleanUseCase timedBooleanUseCase() {
      return TimedBooleanUseCaseFactory.create(orderDataStoreProvider.get(), cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AddGridItemsTask addGridItemsTask() {
      return new AddGridItemsTask(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AddGridObjectTask addGridObjectTask() {
      return new AddGridObjectTask(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoginStatusTask loginStatusTask() {
      return new LoginStatusTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), versionCheckDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UploadTokenUseCase uploadTokenUseCase() {
      return UploadTokenUseCaseFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.printSettingsStore()));
    }

    private RefreshGridLayoutTask refreshGridLayoutTask() {
      return new RefreshGridLayoutTask(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private RefreshStaffTask refreshStaffTask() {
      return new RefreshStaffTask(staffRepository(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ObserveRefreshStateTask observeRefreshStateTask() {
      return new ObserveRefreshStateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StopRefreshTask stopRefreshTask() {
      return new StopRefreshTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ReloadGridPagesTask reloadGridPagesTask() {
      return new ReloadGridPagesTask(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StopRemindTask stopRemindTask() {
      return new StopRemindTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private RemoveDividerTask removeDividerTask() {
      return new RemoveDividerTask(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StopStaffTask stopStaffTask() {
      return new StopStaffTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateGridItemTask updateGridItemTask() {
      return new UpdateGridItemTask(stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ZendeVoController zendeVoController() {
      return new ZendeVoController(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ShopAddressLoader shopAddressLoader() {
      return new ShopAddressLoader(cacheStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemLoader itemLoader() {
      return new ItemLoader(orderQueryApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartItemsLoader cartItemsLoader() {
      return new CartItemsLoader(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), orderQueryApiProvider.get(), gridLayoutService(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CategorySearchLoader categorySearchLoader() {
      return new CategorySearchLoader(cartItemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateCartTask updateCartTask() {
      return new UpdateCartTask(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartListUsecase cartListUsecase() {
      return CartListUsecaseFactory.create(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.uiExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartMergeTask cartMergeTask() {
      return CartMergeTaskFactory.create(cart3CartRepositoryProvider.get(), remoteSyncApiProvider.get(), monitorCartPrintCountUpdateTask(), monitorCartUpdateTask(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OutdatedCartCheckTask outdatedCartCheckTask() {
      return OutdatedCartCheckTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), updateCartTask(), cartListUsecase(), syncWithHostTask());
    }

    private KitchenPrintTask kitchenPrintTask() {
      KitchenPrintTask instance = KitchenPrintTaskFactory.create(printerGatewayProvider.get(), stagingCartProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), cartPrinterMapTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()));
      ApplicationInjector.injectApplication(instance, Preconditions.checkNotNullFromComponent(appComponent.application()));
      return instance;
    }

    private KitchenFailedPrintingRetryTask kitchenFailedPrintingRetryTask() {
      KitchenFailedPrintingRetryTask instance = new KitchenFailedPrintingRetryTask(printerGatewayProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
      ApplicationInjector2.injectApplication(instance, Preconditions.checkNotNullFromComponent(appComponent.application()));
      return instance;
    }

    private KitchenPrintJob kitchenPrintJob() {
      return new KitchenPrintJob(printerGatewayProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.posRepository()), stagingCartProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), cartPrinterMapTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateStagingCartTask updateStagingCartTask() {
      return new UpdateStagingCartTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartListTask cartListTask() {
      return new CartListTask(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ObserveStagingCartUsecase observeStagingCartUsecase() {
      return new ObserveStagingCartUsecase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ChangeTableTask changeTableTask() {
      return new ChangeTableTask(stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartSubmitTask cartSubmitTask() {
      return new CartSubmitTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), stagingCartProvider.get(), updateCartTask(), cart3CartRepositoryProvider.get(), cartTotalsUseCase(), stagingMenuDataProvider.get());
    }

    private PrintingModelListUseCase printingModelListUseCase() {
      return new PrintingModelListUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printingRepositoryProvider.get());
    }

    private IngredientListUseCase ingredientListUseCase() {
      return IngredientListUseCaseFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private SingleIngredientUseCase singleIngredientUseCase() {
      return SingleIngredientUseCaseFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private ZendeVoUploadTask zendeVoUploadTask() {
      return new ZendeVoUploadTask(imageUploadApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ZendeVoSettingTask zendeVoSettingTask() {
      return new ZendeVoSettingTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemModifierTask itemModifierTask() {
      return new ItemModifierTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ExtraFeeTask extraFeeTask() {
      return new ExtraFeeTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AddItemToCartUseCase addItemToCartUseCase() {
      return CartTaskFactory.create(addItemTask(), itemStockStatusUseCase(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SetDineTypeUsecase setDineTypeUsecase() {
      return new SetDineTypeUsecase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartItemEditTask cartItemEditTask() {
      return new CartItemEditTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AddOrUpdateMemberTask addOrUpdateMemberTask() {
      return new AddOrUpdateMemberTask(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cart3CartRepositoryProvider.get(), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderCountUseCase orderCountUseCase() {
      return new OrderCountUseCase(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StagingCartUpdateTask stagingCartUpdateTask() {
      return new StagingCartUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SetStagingTableTask setStagingTableTask() {
      return new SetStagingTableTask(stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PaymentCidBooleanUseCase paymentCidBooleanUseCase() {
      return new PaymentCidBooleanUseCase(paymentDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartFeeTask cartFeeTask() {
      return new CartFeeTask(stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadCartTask loadCartTask() {
      return new LoadCartTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartSaveTask cartSaveTask() {
      return CartSaveTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), stagingCartProvider.get(), cartSubmitTask(), loadSavedCartToStagingCartUsecase());
    }

    private CartChangeCheckTask cartChangeCheckTask() {
      return CompareCartTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), stagingCartProvider.get(), cart3CartRepositoryProvider.get());
    }

    private GetCartForTableTask getCartForTableTask() {
      return new GetCartForTableTask(tableAreaManagerProvider.get(), stagingTableTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DateCountTask dateCountTask() {
      return DateCountTaskFactory.create(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartSaver cartSaver() {
      return new CartSaver(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ReceiptPrinter2 receiptPrinter2() {
      return new ReceiptPrinter2(kitchenPrintTask(), kitchenPrintJob());
    }

    private PrinterStatusTask printerStatusTask() {
      return new PrinterStatusTask(printingModelListUseCase(), cachedPrinterUseCase(), bondingStatusLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MemberRedeemCalculator memberRedeemCalculator() {
      return new MemberRedeemCalculator(stagingCartProvider.get(), memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipByIdTask membershipByIdTask() {
      return new MembershipByIdTask(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MergeStagingCartWithUpdatedCartUseCase mergeStagingCartWithUpdatedCartUseCase() {
      return new MergeStagingCartWithUpdatedCartUseCase(stagingCartProvider.get(), cartTotalsUseCase(), newStagingCartTask(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private NewStagingCartTask newStagingCartTask() {
      return new NewStagingCartTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrintBillTask printBillTask() {
      PrintBillTask instance = PrintBillTaskFactory.newInstance(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get(), printSettingRepositoryProvider.get(), prepareBillPayloadTask(), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()), printDocumentUseCase(), firstIssueTimeUpdate());
      PrintBillTaskInjector.injectApplication(instance, Preconditions.checkNotNullFromComponent(appComponent.application()));
      return instance;
    }

    private CartItemEditTask2 cartItemEditTask2() {
      return new CartItemEditTask2(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SplitBill splitBill() {
      return new SplitBill(stagingCartProvider.get(), cart3CartRepositoryProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SyncWithHostTask syncWithHostTask() {
      return new SyncWithHostTask(cartViewProvider.get(), cartSyncableProvider.get(), orderViewProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SavedCartsLoader savedCartsLoader() {
      return new SavedCartsLoader(stagingCartProvider.get(), loadAndTransformCartListTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EnabledAreasTask enabledAreasTask() {
      return new EnabledAreasTask(tableAreaManagerProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ProductSearchLoader productSearchLoader() {
      return ProductSearchLoaderFactory.create(tableAreaManagerProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MergeCartUseCase mergeCartUseCase() {
      return new MergeCartUseCase(stagingCartProvider.get(), cart3CartRepositoryProvider.get(), stagingMenuDataProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartListStreamTask cartListStreamTask() {
      return new CartListStreamTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), stagingCartProvider.get());
    }

    private CartDiscountEditTask cartDiscountEditTask() {
      return new CartDiscountEditTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartFetchTask cartFetchTask() {
      return new CartFetchTask(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DeliveryProviderListTask deliveryProviderListTask() {
      return new DeliveryProviderListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerStatusServiceProvider.get());
    }

    private CalculateCartItemsTask calculateCartItemsTask() {
      return OrderTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), taxSettingUseCase(), observeStagingCartUsecase());
    }

    private CartExtraFeeEditTask cartExtraFeeEditTask() {
      return new CartExtraFeeEditTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CategoryListLoader categoryListLoader() {
      return new CategoryListLoader(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cartItemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CategoryMergeLoader categoryMergeLoader() {
      return new CategoryMergeLoader(cartItemRepositoryProvider.get(), cashDrawerApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CreateOrderWithCartInHostServerTask createOrderWithCartInHostServerTask() {
      return new CreateOrderWithCartInHostServerTask(createOrderWithoutSaveTask(), orderDataStoreProvider.get(), cart3CartRepositoryProvider.get(), paymentApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cartLockTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CashFlowChargeTask cashFlowChargeTask() {
      return CashFlowChargeTaskFactory.create(cashFlowTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private IssueInvoiceTask issueInvoiceTask() {
      return new IssueInvoiceTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get(), appStoreProvider.get(), orderCreateUseCase());
    }

    private CartSplitTask cartSplitTask() {
      return CartSplitTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), stagingCartProvider.get());
    }

    private CachedPrinterUseCase cachedPrinterUseCase() {
      return new CachedPrinterUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printSettingRepositoryProvider.get());
    }

    private TaxInfoLoader taxInfoLoader() {
      return new TaxInfoLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), appStoreProvider.get(), orderDataSourceProvider.get());
    }

    private CartEventUseCase cartEventUseCase() {
      return new CartEventUseCase(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrinterPrintUseCase printerPrintUseCase() {
      return new PrinterPrintUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get());
    }

    private OrderPrintTask orderPrintTask() {
      OrderPrintTask instance = OrderPrintTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get(), printSettingRepositoryProvider.get(), orderDetailStream(), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()), printDocumentUseCase());
      OrderPrintTaskInjector.injectApplication(instance, Preconditions.checkNotNullFromComponent(appComponent.application()));
      return instance;
    }

    private PayRewardRule payRewardRule() {
      return new PayRewardRule();
    }

    private CreateOrderWithCartTask createOrderWithCartTask() {
      return new CreateOrderWithCartTask(createOrderUsecase(), updateCartTask(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cartLockTask(), updateOrderBackgroundTask2(), orderCreateUseCase(), createOrderWithoutSaveTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CreateOrderTask createOrderTask() {
      return new CreateOrderTask(orderCreateUseCase(), updateCartTask(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cartLockTask(), updateOrderBackgroundTask2(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SplitPaymentTransactionUseCase splitPaymentTransactionUseCase() {
      return new SplitPaymentTransactionUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CheckoutSummaryUseCase checkoutSummaryUseCase() {
      return new CheckoutSummaryUseCase(taxSettingUseCase(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderAndCartDBTask orderAndCartDBTask() {
      return new OrderAndCartDBTask(createOrderUsecase(), updateCartTask(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cartLockTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrintReceiptUseCase printReceiptUseCase() {
      return new PrintReceiptUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), tabPrintTask(), taxSettingUseCase(), orderDataStoreProvider.get(), incrementReceiptCountTask(), printDocumentUseCase());
    }

    private IncrementReceiptCountTask incrementReceiptCountTask() {
      return new IncrementReceiptCountTask(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateOrderBackgroundTask2 updateOrderBackgroundTask2() {
      return new UpdateOrderBackgroundTask2(orderDataStoreProvider.get(), cart3CartRepositoryProvider.get(), paymentApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrintDocumentUseCase printDocumentUseCase() {
      return new PrintDocumentUseCase(remoteSyncApiProvider.get(), cart3CartRepositoryProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipIdTask membershipIdTask() {
      return new MembershipIdTask(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipListWatcher membershipListWatcher() {
      return new MembershipListWatcher(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PagedMembershipList pagedMembershipList() {
      return new PagedMembershipList(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipSearch membershipSearch() {
      return new MembershipSearch(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ListTask listTask() {
      return new ListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cacheStoreProvider.get());
    }

    private FilteredListTask filteredListTask() {
      return new FilteredListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cacheStoreProvider.get());
    }

    private MembershipCreateTask membershipCreateTask() {
      return new MembershipCreateTask(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EnabledModifierSetLoader enabledModifierSetLoader() {
      return new EnabledModifierSetLoader(itemModifierManagerProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private QrCodeGenerateUseCase qrCodeGenerateUseCase() {
      return new QrCodeGenerateUseCase(paymentDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrintOnlineQrCodeTask printOnlineQrCodeTask() {
      PrintOnlineQrCodeTask instance = PrintOnlineQrCodeTaskFactory.newInstance(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get(), printSettingRepositoryProvider.get());
      PrintOnlineQrCodeTaskInjector.injectApplication(instance, Preconditions.checkNotNullFromComponent(appComponent.application()));
      return instance;
    }

    private SortedListTask sortedListTask() {
      return new SortedListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cacheStoreProvider.get());
    }

    private ShopListLoader shopListLoader() {
      return ShopListLoaderFactory.create(storeDataApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SyncStatusLoader syncStatusLoader() {
      return SyncStatusLoaderFactory.create(storeDataApiProvider.get(), ixreVexSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderSelectionStream orderSelectionStream() {
      return OrderSelectionStreamFactory.create(ixreVexSourceProvider.get(), loginTokenDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ShopSelectionStream shopSelectionStream() {
      return ShopSelectionStreamFactory.create(ixreVexSourceProvider.get(), loginTokenDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PairStream pairStream() {
      return PairStreamFactory.create(ixreVexSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PendingOrderStore pendingOrderStore() {
      return new PendingOrderStore(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PaymentEventStreamUseCase paymentEventStreamUseCase() {
      return new PaymentEventStreamUseCase(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SetChargingPaymentUseCase setChargingPaymentUseCase() {
      return new SetChargingPaymentUseCase(paymentDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PaymentOrderUseCase paymentOrderUseCase() {
      return new PaymentOrderUseCase(paymentDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CreateOrderFromUnpaidUseCase createOrderFromUnpaidUseCase() {
      return new CreateOrderFromUnpaidUseCase(paymentDataStoreProvider.get(), orderDataStoreProvider.get(), createOrderWithoutSaveTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PaymentUseCase paymentUseCase() {
      return new PaymentUseCase(paymentDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderPaymentUseCase orderPaymentUseCase() {
      return new OrderPaymentUseCase(paymentDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderPaymentUseCase2 orderPaymentUseCase2() {
      return new OrderPaymentUseCase2(paymentDataStoreProvider.get(), createOrderWithoutSaveTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private RefundOrderUseCase refundOrderUseCase() {
      return new RefundOrderUseCase(paymentDataStoreProvider.get(), orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MallItemListUseCase mallItemListUseCase() {
      return MallItemListUseCaseFactory.create(storeDataApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MallDetailUseCase mallDetailUseCase() {
      return MallDetailUseCaseFactory.create(storeDataApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ApplyStagingChangeUsecase applyStagingChangeUsecase() {
      return new ApplyStagingChangeUsecase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private app.cart.task.LoadCartTask taskLoadCartTask() {
      return new app.cart.task.LoadCartTask(cartItemTask(), discountedItemsLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private app.item2.ItemLoader item2ItemLoader() {
      return new app.item2.ItemLoader(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cashDrawerApiProvider.get(), memberRepositoryProvider.get(), stagingMenuDataProvider.get(), gridLayoutService(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemInventoryUseCase itemInventoryUseCase() {
      return ItemInventoryUseCaseFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private ItemDetailLoader itemDetailLoader() {
      return new ItemDetailLoader(cashDrawerApiProvider.get(), itemModifierManagerProvider.get(), itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemModifierLoader itemModifierLoader() {
      return new ItemModifierLoader(itemModifierManagerProvider.get(), itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LocalizedListTask localizedListTask() {
      return new LocalizedListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cacheStoreProvider.get());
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

    private UpdateCartQrCodeTask updateCartQrCodeTask() {
      return new UpdateCartQrCodeTask(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.uiExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartCountUsecase cartCountUsecase() {
      return CartCountUsecaseFactory.create(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CategoryWithItemsLoader categoryWithItemsLoader() {
      return new CategoryWithItemsLoader(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cartItemRepositoryProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CombinedSearch combinedSearch() {
      return CombinedSearchFactory.create(cashDrawerApiProvider.get(), orderQueryApiProvider.get(), printerListRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private LoadUnitTask loadUnitTask() {
      return new LoadUnitTask(catalogApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateUnitTask updateUnitTask() {
      return new UpdateUnitTask(catalogApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ChargeInfoUpdateTask chargeInfoUpdateTask() {
      return new ChargeInfoUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrinterInteractor printerInteractor() {
      return PrinterInteractorFactory.create(apiServiceProvider.get(), printSettingRepositoryProvider.get(), printerGatewayProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.application()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EndCurrentCashDrawerSession endCurrentCashDrawerSession() {
      return EndCurrentCashDrawerSessionFactory.create(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), apiServiceProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ConfigChangedFlag configChangedFlag() {
      return new ConfigChangedFlag(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private TableCartsTask tableCartsTask() {
      return new TableCartsTask(cart3CartRepositoryProvider.get(), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartItemListTask cartItemListTask() {
      return new CartItemListTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), printerListRepositoryProvider.get(), gridLayoutService(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemDetailTask itemDetailTask() {
      return new ItemDetailTask(printerListRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SaveModSetUseCase saveModSetUseCase() {
      return new SaveModSetUseCase(itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ModifierBindingLoader modifierBindingLoader() {
      return new ModifierBindingLoader(itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ModSetDetailLoader modSetDetailLoader() {
      return new ModSetDetailLoader(itemModifierManagerProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DeleteModSetUseCase deleteModSetUseCase() {
      return new DeleteModSetUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ModSetLoader modSetLoader() {
      return new ModSetLoader(modifierBindingLoader(), ingredientListUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrinterEventUseCase printerEventUseCase() {
      return new PrinterEventUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get());
    }

    private PrinterConnectUseCase printerConnectUseCase() {
      return new PrinterConnectUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get());
    }

    private PrinterEventBooleanUseCase printerEventBooleanUseCase() {
      return new PrinterEventBooleanUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), printerGatewayProvider.get(), printSettingRepositoryProvider.get());
    }

    private PrinterSaveUseCase printerSaveUseCase() {
      return new PrinterSaveUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printSettingRepositoryProvider.get());
    }

    private PrinterSearchUseCase printerSearchUseCase() {
      return new PrinterSearchUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printingRepositoryProvider.get(), kitchenPrinterItemLoader());
    }

    private PrintingModelSaveUseCase printingModelSaveUseCase() {
      return new PrintingModelSaveUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printingRepositoryProvider.get());
    }

    private PrintingModelToggleUseCase printingModelToggleUseCase() {
      return new PrintingModelToggleUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerEnableUseCase(), printingRepositoryProvider.get(), firstKitchenPrinterBinding());
    }

    private GetCashDrawerAmount getCashDrawerAmount() {
      return GetCashDrawerAmountFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), apiServiceProvider.get());
    }

    private SettingCheckTask settingCheckTask() {
      return new SettingCheckTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private CashSessionBalanceLoader cashSessionBalanceLoader() {
      return CashSessionBalanceLoaderFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), apiServiceProvider.get());
    }

    private ShopSettingUpdateAndSync shopSettingUpdateAndSync() {
      return new ShopSettingUpdateAndSync(shopOwnerNameTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private NetworkCheckedTask networkCheckedTask() {
      return NetworkCheckedTaskFactory.create(appStoreProvider.get(), apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CashDrawerTask cashDrawerTask() {
      return CashDrawerTaskFactory.create(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private EndCashDrawerSession endCashDrawerSession() {
      return EndCashDrawerSessionFactory.create(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CashSessionTask cashSessionTask() {
      return CashSessionTaskFactory.create(apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CashFlowListTask cashFlowListTask() {
      return CashFlowListTaskFactory.create(apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SyncCashDrawerSessions syncCashDrawerSessions() {
      return SyncCashDrawerSessionsFactory.create(apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PayInOutUseCase payInOutUseCase() {
      return PayInOutUseCaseFactory.create(cashFlowTask(), printerGatewayProvider.get(), printSettingRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CashSessionLoadTask cashSessionLoadTask() {
      return CashSessionLoadTaskFactory.create(apiServiceProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StockSummaryLoader stockSummaryLoader() {
      return StockSummaryFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private UpdateIngredientStockUseCase updateIngredientStockUseCase() {
      return CartLoaderFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), cashDrawerApiProvider.get(), paymentApiProvider.get());
    }

    private EnoughStockLoader enoughStockLoader() {
      return EnoughStockLoaderFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private ItemSaveTask itemSaveTask() {
      return new ItemSaveTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), shopServiceProvider.get());
    }

    private ItemLookupTask itemLookupTask() {
      return new ItemLookupTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), shopServiceProvider.get());
    }

    private SortedItemListTask sortedItemListTask() {
      return SortedItemListTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), shopServiceProvider.get());
    }

    private SaveOrderTask saveOrderTask() {
      return new SaveOrderTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private FetchOrderListTask fetchOrderListTask() {
      return new FetchOrderListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get());
    }

    private EncryptedSettingUpdateTask encryptedSettingUpdateTask() {
      return new EncryptedSettingUpdateTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemsByQueryLoader itemsByQueryLoader() {
      return ItemsByQueryLoaderFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get());
    }

    private ShopSettingTask shopSettingTask() {
      return new ShopSettingTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CancelledReportTask cancelledReportTask() {
      return new CancelledReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private FilteredReportTask filteredReportTask() {
      return new FilteredReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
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

    private SalesReportTask salesReportTask() {
      return new SalesReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ZalneRiaReportTask zalneRiaReportTask() {
      return new ZalneRiaReportTask(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AdvertisingTypeUseCase advertisingTypeUseCase() {
      return new AdvertisingTypeUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), advertisingGatewayProvider.get());
    }

    private SettingLoader settingLoader() {
      return new SettingLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private SmsReportUseCase smsReportUseCase() {
      return new SmsReportUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), advertisingGatewayProvider.get());
    }

    private ProductLoader productLoader() {
      return new ProductLoader(statsServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UploadAndPrintStatisticsTask uploadAndPrintStatisticsTask() {
      return new UploadAndPrintStatisticsTask(statisticsPrintingTask(), uploadLocalOrderChangesUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderByIdUseCase orderByIdUseCase() {
      return OrderByIdUseCaseFactory.create(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private TabPrintTask tabPrintTask() {
      TabPrintTask instance = TabPrintTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printerGatewayProvider.get(), printSettingRepositoryProvider.get(), orderDetailStream(), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()), printDocumentUseCase());
      TabPrintTaskInjector.injectApplication(instance, Preconditions.checkNotNullFromComponent(appComponent.application()));
      return instance;
    }

    private OrderSyncUseCase orderSyncUseCase() {
      return OrderSyncFactory.create(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipLookupTask membershipLookupTask() {
      return new MembershipLookupTask(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private app.printing.ItemDetailLoader printingItemDetailLoader() {
      return new app.printing.ItemDetailLoader(locationRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private TcpClientStateTask tcpClientStateTask() {
      return new TcpClientStateTask(Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CurrentHostInfoTask currentHostInfoTask() {
      return new CurrentHostInfoTask(Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrinterStatusCheckTask printerStatusCheckTask() {
      return new PrinterStatusCheckTask(Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private FailedPrintRequestLoader failedPrintRequestLoader() {
      return new FailedPrintRequestLoader(Preconditions.checkNotNullFromComponent(appComponent.posRepository()), printingRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private TcpClientProxyTask tcpClientProxyTask() {
      return new TcpClientProxyTask(Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private KitchenPrinterItemLoader kitchenPrinterItemLoader() {
      return new KitchenPrinterItemLoader(printingRepositoryProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadItemPrinterList loadItemPrinterList() {
      return new LoadItemPrinterList(printingRepositoryProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadOrderTask loadOrderTask() {
      return new LoadOrderTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private FetchOrderTask fetchOrderTask() {
      return new FetchOrderTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get());
    }

    private DistinctStream distinctStream() {
      return DistinctStreamFactory.create(ixreVexSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PackListStream packListStream() {
      return PackListStreamFactory.create(ixreVexSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LordaTiaUseCase lordaTiaUseCase() {
      return new LordaTiaUseCase(storeDataApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MembershipLocationLevelTask membershipLocationLevelTask() {
      return new MembershipLocationLevelTask(memberRepositoryProvider.get(), cacheStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MemberPointsSummary memberPointsSummary() {
      return new MemberPointsSummary(memberRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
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

    private LoadNotificationListTask loadNotificationListTask() {
      return new LoadNotificationListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), productCatalogProvider.get());
    }

    private SetReadAllNotificationTask setReadAllNotificationTask() {
      return new SetReadAllNotificationTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), productCatalogProvider.get());
    }

    private SaveNotificationTask saveNotificationTask() {
      return new SaveNotificationTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), productCatalogProvider.get());
    }

    private MonitorChargeInfoUpdateTask monitorChargeInfoUpdateTask() {
      return new MonitorChargeInfoUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorOrderMemberDataUpdateTask monitorOrderMemberDataUpdateTask() {
      return new MonitorOrderMemberDataUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorStagingCartUpdateTask monitorStagingCartUpdateTask() {
      return new MonitorStagingCartUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorTakeAwayOrderNoUpdateTask monitorTakeAwayOrderNoUpdateTask() {
      return new MonitorTakeAwayOrderNoUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorViewTypeUpdateTask monitorViewTypeUpdateTask() {
      return new MonitorViewTypeUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadZendeVoSettingInfoFromLocalTask loadZendeVoSettingInfoFromLocalTask() {
      return new LoadZendeVoSettingInfoFromLocalTask(appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private LoadOchaAdDataFromLocalTask loadOchaAdDataFromLocalTask() {
      return new LoadOchaAdDataFromLocalTask(imageUploadApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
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

    private IxreVexEventTask ixreVexEventTask() {
      return new IxreVexEventTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartStateCombineTask cartStateCombineTask() {
      return new CartStateCombineTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), loadSettingTask(), cartListByStateTask());
    }

    private DeliveryInfoLoader deliveryInfoLoader() {
      return new DeliveryInfoLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), accountInfoSourceProvider.get());
    }

    private CartListByStateTask cartListByStateTask() {
      return new CartListByStateTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private CartStatusUpdateTask cartStatusUpdateTask() {
      return new CartStatusUpdateTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private CartBooleanTask cartBooleanTask() {
      return new CartBooleanTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private CartSnapshotTask cartSnapshotTask() {
      return new CartSnapshotTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
    }

    private DeliveryAutoAcceptUpdate deliveryAutoAcceptUpdate() {
      return new DeliveryAutoAcceptUpdate(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private ItemPageLoader itemPageLoader() {
      return new ItemPageLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private ixrevex.CartSaveTask ixrevexCartSaveTask() {
      return new ixrevex.CartSaveTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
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

    private CartPaymentTask cartPaymentTask() {
      return new CartPaymentTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get());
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

    private SettingsTask settingsTask() {
      return new SettingsTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), storage2ItemRepositoryProvider.get());
    }

    private ToggleTask toggleTask() {
      return new ToggleTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), storage2ItemRepositoryProvider.get());
    }

    private AddressLoader addressLoader() {
      return new AddressLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get(), cacheStoreProvider.get());
    }

    private ShopSettingsBatchUpdate shopSettingsBatchUpdate() {
      return new ShopSettingsBatchUpdate(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private AirpayActivationTask airpayActivationTask() {
      return new AirpayActivationTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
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

    private WordSuggestion wordSuggestion() {
      return WordSuggestionFactory.create(cashDrawerApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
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

    private PrinterLookupUseCase printerLookupUseCase() {
      return new PrinterLookupUseCase(printerGatewayProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private BondingStatusLoader bondingStatusLoader() {
      return new BondingStatusLoader(printingRepositoryProvider.get(), kitchenPrinterItemLoader(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrinterSelectUseCase printerSelectUseCase() {
      return new PrinterSelectUseCase(printingRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemListTask itemListTask() {
      return new ItemListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), itemCacheProvider.get());
    }

    private ItemTask itemTask() {
      return new ItemTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), itemCacheProvider.get());
    }

    private app.zenrorix.usecase.ShopListLoader usecaseShopListLoader() {
      return new app.zenrorix.usecase.ShopListLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), transactionCacheProvider.get());
    }

    private ShopLoader shopLoader() {
      return new ShopLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), transactionCacheProvider.get());
    }

    private ShopDetailLoader shopDetailLoader() {
      return new ShopDetailLoader(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get(), transactionCacheProvider.get(), itemCacheProvider.get(), cacheStoreProvider.get());
    }

    private LanguageSettingUpdate languageSettingUpdate() {
      return new LanguageSettingUpdate(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get());
    }

    private LoadAndTransformCartListTask loadAndTransformCartListTask() {
      return LoadAndTransformCartListTaskFactory.create(cart3CartRepositoryProvider.get(), remoteSyncApiProvider.get(), monitorCartPrintCountUpdateTask(), monitorCartUpdateTask(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UploadCashFlows uploadCashFlows() {
      return UploadCashFlowsFactory.newInstance(apiServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.uiExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private UpdateCashSessionFromServer updateCashSessionFromServer() {
      return UpdateCashSessionFromServerFactory.newInstance(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), apiServiceProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ModSetMonitorUseCase modSetMonitorUseCase() {
      return new ModSetMonitorUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ModOptionUploadUseCase modOptionUploadUseCase() {
      return new ModOptionUploadUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemSetUploader itemSetUploader() {
      return new ItemSetUploader(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OptionIngredientsUploader optionIngredientsUploader() {
      return new OptionIngredientsUploader(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), itemRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ConfigLoader configLoader() {
      return new ConfigLoader(detailRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ixrevex.CartListTask ixrevexCartListTask() {
      return new ixrevex.CartListTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), cart6CartRepositoryProvider.get(), appStoreProvider.get());
    }

    private SoundPlayer soundPlayer() {
      // One player per handler; the handler loads the shop's sounds into it from its sound setting.
      Application application = Preconditions.checkNotNullFromComponent(appComponent.application());
      return SoundPlayer.create(application, (AudioManager) application.getSystemService(Context.AUDIO_SERVICE), new ArrayList<Integer>(), 0L, 1f);
    }

    private BroadcastAutoAcceptCartTask broadcastAutoAcceptCartTask() {
      return new BroadcastAutoAcceptCartTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), Preconditions.checkNotNullFromComponent(appComponent.gson()));
    }

    private LogoutBranch logoutBranch() {
      return new LogoutBranch(daldeDorDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StopHostTask stopHostTask() {
      return new StopHostTask(Preconditions.checkNotNullFromComponent(appComponent.featureFlagService()), slaveConnectionTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private InitMasterDataBaseTask initMasterDataBaseTask() {
      return new InitMasterDataBaseTask(cartViewProvider.get(), orderViewProvider.get(), cartSyncableProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private HostSetupTask hostSetupTask() {
      return new HostSetupTask(Preconditions.checkNotNullFromComponent(appComponent.featureFlagService()), hostInfoFetchTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SlaveLoginTask slaveLoginTask() {
      return new SlaveLoginTask(loginStoreProvider.get(), loginLocalStoreProvider.get(), shopServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PwdLoginToHostTask pwdLoginToHostTask() {
      return new PwdLoginToHostTask(loginStoreProvider.get(), shopServiceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OwnerLoginTask ownerLoginTask() {
      return new OwnerLoginTask(shopServiceProvider.get(), loginStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.posRepository()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartPrinterMapTask cartPrinterMapTask() {
      return new CartPrinterMapTask(stagingMenuDataProvider.get(), printingRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CartTotalsUseCase cartTotalsUseCase() {
      return new CartTotalsUseCase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), taxSettingUseCase(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StaffRepository staffRepository() {
      return new StaffRepository(objectStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), staffApiProvider.get());
    }

    private GridLayoutService gridLayoutService() {
      return new GridLayoutService(stagingMenuDataProvider.get(), gridPageSourceProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorCartPrintCountUpdateTask monitorCartPrintCountUpdateTask() {
      return new MonitorCartPrintCountUpdateTask(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private MonitorCartUpdateTask monitorCartUpdateTask() {
      return new MonitorCartUpdateTask(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private AddItemTask addItemTask() {
      return new AddItemTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), cartTotalsUseCase(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ItemStockStatusUseCase itemStockStatusUseCase() {
      return StockLoaderFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), paymentApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
    }

    private PrepareBillPayloadTask prepareBillPayloadTask() {
      return new PrepareBillPayloadTask(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get(), printSettingRepositoryProvider.get());
    }

    private FirstIssueTimeUpdate firstIssueTimeUpdate() {
      return new FirstIssueTimeUpdate(cart3CartRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private TaxSettingUseCase taxSettingUseCase() {
      return new TaxSettingUseCase(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), orderDataSourceProvider.get(), appStoreProvider.get());
    }

    private CreateOrderWithoutSaveTask createOrderWithoutSaveTask() {
      return new CreateOrderWithoutSaveTask(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), taxSettingUseCase(), orderDataStoreProvider.get(), memberRepositoryProvider.get(), orderCreateUseCase());
    }

    private CartLockTask cartLockTask() {
      return new CartLockTask(loadSavedCartToStagingCartUsecase(), cartTotalsUseCase(), Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), stagingCartProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private CashFlowTask cashFlowTask() {
      return CashFlowTaskFactory.create(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), apiServiceProvider.get(), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderCreateUseCase orderCreateUseCase() {
      return new OrderCreateUseCase(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private OrderDetailStream orderDetailStream() {
      return OrderDetailStreamFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), printSettingRepositoryProvider.get(), orderDataStoreProvider.get(), appStoreProvider.get(), memberRepositoryProvider.get(), cacheStoreProvider.get());
    }

    private CreateOrderUsecase createOrderUsecase() {
      return new CreateOrderUsecase(Preconditions.checkNotNullFromComponent(appComponent.getEventBus()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), taxSettingUseCase(), orderDataStoreProvider.get(), memberRepositoryProvider.get(), orderCreateUseCase());
    }

    private LordaTiaRepository lordaTiaRepository() {
      return new LordaTiaRepository(lordaTiaServiceProvider.get());
    }

    private CartItemTask cartItemTask() {
      return CartItemTaskFactory.create(stagingCartProvider.get(), cashDrawerApiProvider.get(), itemModifierManagerProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private DiscountedItemsLoader discountedItemsLoader() {
      return new DiscountedItemsLoader(stagingCartProvider.get(), orderQueryApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PrinterEnableUseCase printerEnableUseCase() {
      return new PrinterEnableUseCase(printingRepositoryProvider.get(), stagingMenuDataProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private FirstKitchenPrinterBinding firstKitchenPrinterBinding() {
      return new FirstKitchenPrinterBinding(printingRepositoryProvider.get(), stagingMenuDataProvider.get(), cashDrawerApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private ShopOwnerNameTask shopOwnerNameTask() {
      return new ShopOwnerNameTask(daldeDorDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private StatisticsPrintingTask statisticsPrintingTask() {
      StatisticsPrintingTask instance = new StatisticsPrintingTask(printingRepositoryProvider.get(), appStoreProvider.get(), printSettingRepositoryProvider.get(), printerGatewayProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.analyticsTracker()), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
      app.zenrorix.usecase.ApplicationInjector.inject(instance, Preconditions.checkNotNullFromComponent(appComponent.application()));
      return instance;
    }

    private UploadLocalOrderChangesUseCase uploadLocalOrderChangesUseCase() {
      return new UploadLocalOrderChangesUseCase(orderDataStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private PricingStream pricingStream() {
      return PricingStreamFactory.create(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), shopDetailLoader());
    }

    private DaldeDorBranchApi daldeDorBranchApi() {
      return new DaldeDorBranchApi(daldeDorServiceProvider.get());
    }

    @Override
    public void inject(SyncReceiver syncReceiver) {
      injectSyncReceiverMembers(syncReceiver);
    }

    @Override
    public void injectPushClient(PushClient pushClient) {
      injectPushClientMembers(pushClient);
    }

    @Override
    public void injectReceiver(HostStatusReceiver hostStatusReceiver) {
      injectHostStatusReceiverMembers(hostStatusReceiver);
    }

    @Override
    public void attach(SessionMonitorPresenter sessionMonitorPresenter) {
      injectSessionMonitorPresenterMembers(sessionMonitorPresenter);
    }

    @Override
    public void register(HostModePresenter hostModePresenter) {
      injectHostModePresenterMembers(hostModePresenter);
    }

    @Override
    public void register(ConnectHostPresenter connectHostPresenter) {
      connectHostPresenter.mConnectHostTask = slaveConnectionTask();
      connectHostPresenter.mReconnectTask = new HostInfoConnectTask(jalraTroServiceProvider.get(), connectHostPresenter.mConnectHostTask, Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
      connectHostPresenter.mLogoutTask = logoutTask();
    }

    @Override
    public void inject(HomePresenter homePresenter) {
      injectHomePresenterMembers(homePresenter);
    }

    @Override
    public void addPresenter(SettingPresenter settingPresenter) {
      injectSettingPresenterMembers(settingPresenter);
    }

    @Override
    public void addPresenter(DiscountSelectPresenter discountSelectPresenter) {
      injectDiscountSelectPresenterMembers(discountSelectPresenter);
    }

    @Override
    public void attachCartListPresenter(CartListPresenter cartListPresenter) {
      injectCartListPresenterMembers(cartListPresenter);
    }

    @Override
    public void attachPresenter(CartActionPresenter cartActionPresenter) {
      injectCartActionPresenterMembers(cartActionPresenter);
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
    public void inject(OrderItemPresenter orderItemPresenter) {
      injectOrderItemPresenterMembers(orderItemPresenter);
    }

    @Override
    public void inject(ZendeVoPresenter zendeVoPresenter) {
      injectZendeVoPresenterMembers(zendeVoPresenter);
    }

    @Override
    public void inject(settings.SettingsPresenter settingsPresenter) {
      settings.SettingsPresenterInjector.injectGson(settingsPresenter, Preconditions.checkNotNullFromComponent(appComponent.gson()));
      settings.SettingsPresenterInjector.injectDataSource(settingsPresenter, new FoodyOrderSettingUpdate(Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()), appStoreProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.gson())));
      settings.SettingsPresenterInjector.injectRepository(settingsPresenter, payRewardRule());
    }

    @Override
    public void inject(AddItemPresenter addItemPresenter) {
      injectAddItemPresenterMembers(addItemPresenter);
    }

    @Override
    public void inject(BillPanelPresenter billPanelPresenter) {
      injectBillPanelPresenterMembers(billPanelPresenter);
    }

    @Override
    public void inject(CartListPresenter2 cartListPresenter2) {
      injectCartListPresenter2Members(cartListPresenter2);
    }

    @Override
    public void inject(CartSearchPresenter cartSearchPresenter) {
      injectCartSearchPresenterMembers(cartSearchPresenter);
    }

    @Override
    public void inject(PrintCartPresenter printCartPresenter) {
      injectPrintCartPresenterMembers(printCartPresenter);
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
    public void inject(ChargePresenter chargePresenter) {
      injectChargePresenterMembers(chargePresenter);
    }

    @Override
    public void inject(app.checkout.print.ChargePresenter chargePresenter) {
      injectPrintChargePresenterMembers(chargePresenter);
    }

    @Override
    public void inject(MemberListPresenter memberListPresenter) {
      injectMemberListPresenterMembers(memberListPresenter);
    }

    @Override
    public void inject(LocationMetaNodesPresenter locationMetaNodesPresenter) {
      injectLocationMetaNodesPresenterMembers(locationMetaNodesPresenter);
    }

    @Override
    public void inject(LocationNodesPresenter locationNodesPresenter) {
      injectLocationNodesPresenterMembers(locationNodesPresenter);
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
    public void inject(OnlineQrMenuPresenter onlineQrMenuPresenter) {
      injectOnlineQrMenuPresenterMembers(onlineQrMenuPresenter);
    }

    @Override
    public void inject(RegionListPresenter regionListPresenter) {
      injectRegionListPresenterMembers(regionListPresenter);
    }

    @Override
    public void inject(SubscriptionPlanPresenter subscriptionPlanPresenter) {
      injectSubscriptionPlanPresenterMembers(subscriptionPlanPresenter);
    }

    @Override
    public void inject(MainPresenter mainPresenter) {
      injectMainPresenterMembers(mainPresenter);
    }

    @Override
    public void inject(com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter chargePresenter) {
      injectChargeChargePresenterMembers(chargePresenter);
    }

    @Override
    public void inject(AirpayPaymentPresenter airpayPaymentPresenter) {
      injectAirpayPaymentPresenterMembers(airpayPaymentPresenter);
    }

    @Override
    public void inject(PurchasePresenter2 purchasePresenter2) {
      injectPurchasePresenter2Members(purchasePresenter2);
    }

    @Override
    public void inject(CartItemPresenter cartItemPresenter) {
      injectCartItemPresenterMembers(cartItemPresenter);
    }

    @Override
    public void inject(ItemPresenter itemPresenter) {
      injectItemPresenterMembers(itemPresenter);
    }

    @Override
    public void injectAddItemPresenter(AddItemPresenter addItemPresenter) {
      injectAddItemPresenterMembers(addItemPresenter);
    }

    @Override
    public void injectDistrictPresenter(DistrictPresenter districtPresenter) {
      injectDistrictPresenterMembers(districtPresenter);
    }

    @Override
    public void injectItemListPresenter(ItemListPresenter itemListPresenter) {
      injectItemListPresenterMembers(itemListPresenter);
    }

    @Override
    public void injectMemberPresenter(MemberPresenter memberPresenter) {
      injectMemberPresenterMembers(memberPresenter);
    }

    @Override
    public void injectQrPresenter(OnlineOrderQrCodePresenter onlineOrderQrCodePresenter) {
      injectOnlineOrderQrCodePresenterMembers(onlineOrderQrCodePresenter);
    }

    @Override
    public void injectSubmitCodePresenter(SubmitCodePresenter submitCodePresenter) {
      injectSubmitCodePresenterMembers(submitCodePresenter);
    }

    @Override
    public void register(CartExtraHandler cartExtraHandler) {
      injectCartExtraHandlerMembers(cartExtraHandler);
    }

    @Override
    public void registerPresenter(CustomAmountPresenter customAmountPresenter) {
      injectCustomAmountPresenterMembers(customAmountPresenter);
    }

    @Override
    public void registerPresenter(ItemManageRecipePresenter itemManageRecipePresenter) {
      injectItemManageRecipePresenterMembers(itemManageRecipePresenter);
    }

    @Override
    public void setPresenter(UnitListPresenter unitListPresenter) {
      injectUnitListPresenterMembers(unitListPresenter);
    }

    @Override
    public void inject(PromptPayPresenter promptPayPresenter) {
      injectPromptPayPresenterMembers(promptPayPresenter);
    }

    @Override
    public void inject(ChargeZendeVoPresenter chargeZendeVoPresenter) {
      injectChargeZendeVoPresenterMembers(chargeZendeVoPresenter);
    }

    @Override
    public void inject(QrCodePresenter qrCodePresenter) {
      injectQrCodePresenterMembers(qrCodePresenter);
    }

    @Override
    public void inject(StartDrawerSessionPresenter startDrawerSessionPresenter) {
      injectStartDrawerSessionPresenterMembers(startDrawerSessionPresenter);
    }

    @Override
    public void inject(CartPresenter cartPresenter) {
      injectCartPresenterMembers(cartPresenter);
    }

    @Override
    public void inject(OpenCartPresenter openCartPresenter) {
      injectOpenCartPresenterMembers(openCartPresenter);
    }

    @Override
    public void register(CartItemsPresenter cartItemsPresenter) {
      injectCartItemsPresenterMembers(cartItemsPresenter);
    }

    @Override
    public void attachPresenter(MemberEditPresenter memberEditPresenter) {
      injectMemberEditPresenterMembers(memberEditPresenter);
    }

    @Override
    public void inject(ModifierPresenter modifierPresenter) {
      injectModifierPresenterMembers(modifierPresenter);
    }

    @Override
    public void inject(ShopDetailPresenter shopDetailPresenter) {
      injectShopDetailPresenterMembers(shopDetailPresenter);
    }

    @Override
    public void inject(PrinterConnectPresenter printerConnectPresenter) {
      injectPrinterConnectPresenterMembers(printerConnectPresenter);
    }

    @Override
    public void inject(PrinterSettingPresenter printerSettingPresenter) {
      injectPrinterSettingPresenterMembers(printerSettingPresenter);
    }

    @Override
    public void inject(CashDrawerSettingPresenter cashDrawerSettingPresenter) {
      injectCashDrawerSettingPresenterMembers(cashDrawerSettingPresenter);
    }

    @Override
    public void inject(InventorySettingPresenter inventorySettingPresenter) {
      injectInventorySettingPresenterMembers(inventorySettingPresenter);
    }

    @Override
    public void injectStockItemPresenter(StockItemPresenter stockItemPresenter) {
      injectStockItemPresenterMembers(stockItemPresenter);
    }

    @Override
    public void injectRecipeHomePresenter(RecipeHomePresenter recipeHomePresenter) {
      injectRecipeHomePresenterMembers(recipeHomePresenter);
    }

    @Override
    public void addPresenter(CashDrawerPresenter cashDrawerPresenter) {
      injectCashDrawerPresenterMembers(cashDrawerPresenter);
    }

    @Override
    public void onPermissionsLoaded(app.cashdrawer2.CashDrawerPresenter cashDrawerPresenter) {
      injectCashdrawer2CashDrawerPresenterMembers(cashDrawerPresenter);
    }

    @Override
    public void inject(DrawerPresenter drawerPresenter) {
      injectDrawerPresenterMembers(drawerPresenter);
    }

    @Override
    public void inject(cashdrawer.CashDrawerPresenter cashDrawerPresenter) {
      injectCashdrawerCashDrawerPresenterMembers(cashDrawerPresenter);
    }

    @Override
    public void inject(CashDrawerSessionPresenter cashDrawerSessionPresenter) {
      injectCashDrawerSessionPresenterMembers(cashDrawerSessionPresenter);
    }

    @Override
    public void attachInventoryPresenter(InventoryPresenter inventoryPresenter) {
      injectInventoryPresenterMembers(inventoryPresenter);
    }

    @Override
    public void inject(PaymentPresenter paymentPresenter) {
      injectPaymentPresenterMembers(paymentPresenter);
    }

    @Override
    public void inject(IngredientListPresenter ingredientListPresenter) {
      injectIngredientListPresenterMembers(ingredientListPresenter);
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
    public void inject(StaffListPresenter staffListPresenter) {
      injectStaffListPresenterMembers(staffListPresenter);
    }

    @Override
    public void inject(TaxListPresenter taxListPresenter) {
      injectTaxListPresenterMembers(taxListPresenter);
    }

    @Override
    public void inject(LinkPresenter linkPresenter) {
      injectLinkPresenterMembers(linkPresenter);
    }

    @Override
    public void injectInventoryHistoryPresenter(InventoryHistoryPresenter inventoryHistoryPresenter) {
      injectInventoryHistoryPresenterMembers(inventoryHistoryPresenter);
    }

    @Override
    public void inject(EmailSettingPresenter emailSettingPresenter) {
      injectEmailSettingPresenterMembers(emailSettingPresenter);
    }

    @Override
    public void inject(DeletedItemsPresenter deletedItemsPresenter) {
      injectDeletedItemsPresenterMembers(deletedItemsPresenter);
    }

    @Override
    public void inject(SalesReportPresenter salesReportPresenter) {
      injectSalesReportPresenterMembers(salesReportPresenter);
    }

    @Override
    public void inject(ReportPresenter reportPresenter) {
      injectReportPresenterMembers(reportPresenter);
    }

    @Override
    public void inject(VoidReportPresenter voidReportPresenter) {
      injectVoidReportPresenterMembers(voidReportPresenter);
    }

    @Override
    public void inject(app.report3.ReportPresenter reportPresenter) {
      injectReport3ReportPresenterMembers(reportPresenter);
    }

    @Override
    public void injectDeletedItemsReportPresenter(DeletedItemsReportPresenter deletedItemsReportPresenter) {
      injectDeletedItemsReportPresenterMembers(deletedItemsReportPresenter);
    }

    @Override
    public void inject(com.ixtefen.android.ocha.presentation.view.report.ReportPresenter reportPresenter) {
      injectReportReportPresenterMembers(reportPresenter);
    }

    @Override
    public void inject(SettingItemPresenter settingItemPresenter) {
      injectSettingItemPresenterMembers(settingItemPresenter);
    }

    @Override
    public void attachPrintingReportPresenter(PrintingReportPresenter printingReportPresenter) {
      injectPrintingReportPresenterMembers(printingReportPresenter);
    }

    @Override
    public void addPresenter(TaxInvoiceSettingPresenter taxInvoiceSettingPresenter) {
      injectTaxInvoiceSettingPresenterMembers(taxInvoiceSettingPresenter);
    }

    @Override
    public void inject(MidNightService midNightService) {
      injectMidNightServiceMembers(midNightService);
    }

    @Override
    public void attachPresenter(TaxInvoicePrintPresenter taxInvoicePrintPresenter) {
      injectTaxInvoicePrintPresenterMembers(taxInvoicePrintPresenter);
    }

    @Override
    public void inject(MemberPointPresenter memberPointPresenter) {
      injectMemberPointPresenterMembers(memberPointPresenter);
    }

    @Override
    public void inject(AreaPresenter areaPresenter) {
      injectAreaPresenterMembers(areaPresenter);
    }

    @Override
    public void inject(HostPresenter hostPresenter) {
      injectHostPresenterMembers(hostPresenter);
    }

    @Override
    public void inject(PrintingRequestPresenter printingRequestPresenter) {
      injectPrintingRequestPresenterMembers(printingRequestPresenter);
    }

    @Override
    public void inject(PrintingSettingPresenter printingSettingPresenter) {
      injectPrintingSettingPresenterMembers(printingSettingPresenter);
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
    public void inject(ProductListPresenter productListPresenter) {
      injectProductListPresenterMembers(productListPresenter);
    }

    @Override
    public void inject(PurchasePresenter purchasePresenter) {
      injectPurchasePresenterMembers(purchasePresenter);
    }

    @Override
    public void inject(MemberDetailPresenter memberDetailPresenter) {
      injectMemberDetailPresenterMembers(memberDetailPresenter);
    }

    @Override
    public void inject(app.member.contract.MemberPointPresenter memberPointPresenter) {
      injectContractMemberPointPresenterMembers(memberPointPresenter);
    }

    @Override
    public void inject(NotificationPresenter notificationPresenter) {
      injectNotificationPresenterMembers(notificationPresenter);
    }

    @Override
    public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
      injectMyFirebaseMessagingServiceMembers(myFirebaseMessagingService);
    }

    @Override
    public void presenter(ZendeVoBillPresenter zendeVoBillPresenter) {
      injectZendeVoBillPresenterMembers(zendeVoBillPresenter);
    }

    @Override
    public void inject(ZendeVoBillAdPresenter zendeVoBillAdPresenter) {
      injectZendeVoBillAdPresenterMembers(zendeVoBillAdPresenter);
    }

    @Override
    public void registerPresenter(AvailabilityPresenter availabilityPresenter) {
      injectAvailabilityPresenterMembers(availabilityPresenter);
    }

    @Override
    public void inject(TalraNoPresenter talraNoPresenter) {
      injectTalraNoPresenterMembers(talraNoPresenter);
    }

    @Override
    public void inject(BillDetailPresenter billDetailPresenter) {
      injectBillDetailPresenterMembers(billDetailPresenter);
    }

    @Override
    public void injectMenuPresenter(MenuPresenter menuPresenter) {
      injectMenuPresenterMembers(menuPresenter);
    }

    @Override
    public void injectVatInfoPresenter(VatInfoPresenter vatInfoPresenter) {
      injectVatInfoPresenterMembers(vatInfoPresenter);
    }

    @Override
    public void inject(com.ixtefen.android.ocha.presentation.view.report.EmailSettingPresenter emailSettingPresenter) {
      injectReportEmailSettingPresenterMembers(emailSettingPresenter);
    }

    @Override
    public void inject(BillSettingPresenter billSettingPresenter) {
      injectBillSettingPresenterMembers(billSettingPresenter);
    }

    @Override
    public void injectAddressPresenter(AddressPresenter addressPresenter) {
      injectAddressPresenterMembers(addressPresenter);
    }

    @Override
    public void inject(TaxRatePresenter taxRatePresenter) {
      injectTaxRatePresenterMembers(taxRatePresenter);
    }

    @Override
    public void inject(app.setting.presenter.PromptPayPresenter promptPayPresenter) {
      injectPresenterPromptPayPresenterMembers(promptPayPresenter);
    }

    @Override
    public void injectPresenter(PromptPaySettingPresenter promptPaySettingPresenter) {
      injectPromptPaySettingPresenterMembers(promptPaySettingPresenter);
    }

    @Override
    public void injectAirpaySettingPresenter(AirpaySettingPresenter airpaySettingPresenter) {
      injectAirpaySettingPresenterMembers(airpaySettingPresenter);
    }

    @Override
    public void inject(AcceptTermsPresenter acceptTermsPresenter) {
      injectAcceptTermsPresenterMembers(acceptTermsPresenter);
    }

    @Override
    public void showSelection(ItemSearchPresenter itemSearchPresenter) {
      injectItemSearchPresenterMembers(itemSearchPresenter);
    }

    @Override
    public void inject(PhoneSettingPresenter phoneSettingPresenter) {
      injectPhoneSettingPresenterMembers(phoneSettingPresenter);
    }

    @Override
    public void inject(ZendeVoSettingPresenter zendeVoSettingPresenter) {
      injectZendeVoSettingPresenterMembers(zendeVoSettingPresenter);
    }

    @Override
    public void inject(PrinterConnectPresenter2 printerConnectPresenter2) {
      injectPrinterConnectPresenter2Members(printerConnectPresenter2);
    }

    @Override
    public void inject(ShopProfilePresenter shopProfilePresenter) {
      injectShopProfilePresenterMembers(shopProfilePresenter);
    }

    @Override
    public void inject(app.setting.presenter.ShopSettingPresenter instance) {
      app.setting.presenter.ShopSettingInjector.setPrinterInteractor(instance, cachedPrinterUseCase());
      app.setting.presenter.ShopSettingInjector.setPrintingListInteractor(instance, printingModelListUseCase());
      app.setting.presenter.ShopSettingInjector.setSettingInteractor(instance, loadSettingTask());
      app.setting.presenter.ShopSettingInjector.setSettingSaver(instance, shopSettingUpdateAndSync());
      app.setting.presenter.ShopSettingInjector.setIssueBillInteractor(instance, bondingStatusLoader());
      app.setting.presenter.ShopSettingInjector.setHostInfoInteractor(instance, currentHostInfoTask());
    }

    @Override
    public void inject(app.member.contract.SearchPresenter searchPresenter) {
      injectContractSearchPresenterMembers(searchPresenter);
    }

    @Override
    public void inject(com.ixtefen.android.ocha.presentation.view.setting.SettingPresenter settingPresenter) {
      injectSettingSettingPresenterMembers(settingPresenter);
    }

    @Override
    public void inject(BillsPagePresenter billsPagePresenter) {
      injectBillsPagePresenterMembers(billsPagePresenter);
    }

    @Override
    public void inject(com.ixtefen.android.ocha.presentation.view.order.OrdersActivity ordersActivity) {
      ordersActivity.refundTask = app.order.payment.RefundOrderUseCaseFactory.create(orderDataStoreProvider.get(), paymentApiProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
      ordersActivity.printTask = tabPrintTask();
      ordersActivity.cashRefundTask = AddCashRefundFlowFactory.create(cashFlowTask(), Preconditions.checkNotNullFromComponent(appComponent.backgroundExecutor()), Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider()));
    }

    private SyncReceiver injectSyncReceiverMembers(SyncReceiver instance) {
      SyncReceiverInjector.setLoginTokenInteractor(instance, tokenRefreshTask());
      SyncReceiverInjector.setDeferredSync(instance, backgroundJobProvider.get());
      SyncReceiverInjector.setOfflineLoginInteractor(instance, autoLoginUseCase());
      SyncReceiverInjector.setCashDrawerManager(instance, cashDrawerManagerProvider.get());
      SyncReceiverInjector.setShopZendeVoCheck(instance, checkShopZendeVoTask());
      SyncReceiverInjector.setUsageReporter(instance, subscriptionEventsUseCase());
      SyncReceiverInjector.setEventBus(instance, Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
      SyncReceiverInjector.setZendeVoAdTask(instance, getOchaZendeVoAdTask());
      SyncReceiverInjector.setErrorHandler(instance, logoutWithErrorUseCase());
      SyncReceiverInjector.setItemModifierManager(instance, itemModifierManagerProvider.get());
      SyncReceiverInjector.setLoginInteractor(instance, loginWithCredentialsTask());
      SyncReceiverInjector.setSettingInteractor(instance, deliveryEnabledTask());
      SyncReceiverInjector.setSyncScheduler(instance, freeTrialConfigUseCase());
      SyncReceiverInjector.setConfigInteractor(instance, commonDataSyncTask());
      SyncReceiverInjector.setRemoteSyncTask(instance, dataSyncJob());
      SyncReceiverInjector.setMembershipSync(instance, membershipSyncTaskProvider.get());
      SyncReceiverInjector.setTableAreaManager(instance, tableAreaManagerProvider.get());
      SyncReceiverInjector.setHostSwitchTask(instance, hostInfoFetchTask());
      return instance;
    }

    private PushClient injectPushClientMembers(PushClient instance) {
      PushClientAccessor.setCookieJar(instance, Preconditions.checkNotNullFromComponent(appComponent.clearableCookieJar()));
      PushClientAccessor.setTalraNoPushHandler(instance, talraNoPushHandler());
      PushClientAccessor.setMessageHandler(instance, pushSyncHandlerProvider.get());
      return instance;
    }

    private HostStatusReceiver injectHostStatusReceiverMembers(HostStatusReceiver instance) {
      HostReceiverInjector.setEventBus(instance, Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
      return instance;
    }

    private SessionMonitorPresenter injectSessionMonitorPresenterMembers(SessionMonitorPresenter instance) {
      PresenterFieldInjector.injectReInjectMonitorTask(instance, reInjectMonitorTask());
      PresenterFieldInjector.injectPermissionListTask(instance, stringListTask());
      PresenterFieldInjector.injectSessionMonitoringTask(instance, loginSessionMonitor());
      return instance;
    }

    private HostModePresenter injectHostModePresenterMembers(HostModePresenter instance) {
      HostModePresenterInjector.setLoginTokenFromEventUseCase(instance, loginTokenFromEventUseCase());
      HostModePresenterInjector.setLogoutTask(instance, logoutTask());
      HostModePresenterInjector.setStopHostTask(instance, stopHostAndClearTask());
      HostModePresenterInjector.setPrepareHostTask(instance, prepareHostTask());
      HostModePresenterInjector.setSlaveConnectionTask(instance, slaveConnectionTask());
      HostModePresenterInjector.setFensaTorTask(instance, fensaTorTask());
      HostModePresenterInjector.setHostInfoFetchTask(instance, hostInfoFetchTask());
      return instance;
    }

    private HomePresenter injectHomePresenterMembers(HomePresenter instance) {
      DrawerPresenterInjector.injectSessionManager(instance, cashDrawerManagerProvider.get());
      DrawerPresenterInjector.injectDrawerRepository(instance, startCashSession());
      DrawerPresenterInjector.injectReminderStore(instance, checkCashDrawerOpen());
      HomePresenterInjector.setAutoAcceptCartTask(instance, autoAcceptCartTask());
      HomePresenterInjector.setAutoConnectSunmiUseCase(instance, autoConnectSunmiUseCase());
      HomePresenterInjector.setCashDrawerStatusCheck(instance, cashDrawerStatusCheck());
      HomePresenterInjector.setCheckShopZendeVoTask(instance, checkShopZendeVoTask());
      HomePresenterInjector.setDeliveryPrintKitchenCartTask(instance, deliveryPrintKitchenCartTask());
      HomePresenterInjector.setForceUpdateEnumConfigUseCase(instance, forceUpdateEnumConfigUseCase());
      HomePresenterInjector.setGetOchaZendeVoAdTask(instance, getOchaZendeVoAdTask());
      HomePresenterInjector.setGetPaymentByCidUseCase(instance, getPaymentByCidUseCase());
      HomePresenterInjector.setHostConnectionStatusTask(instance, hostConnectionStatusTask());
      HomePresenterInjector.setHostRecoverMonitorTask(instance, hostRecoverMonitorTask());
      HomePresenterInjector.setLoadSettingTask(instance, loadSettingTask());
      HomePresenterInjector.setLoadStagingMenuDataTask(instance, loadStagingMenuDataTask());
      HomePresenterInjector.setCartStateTask(instance, cartStateTask());
      HomePresenterInjector.setLoadSavedCartToStagingCartUsecase(instance, loadSavedCartToStagingCartUsecase());
      HomePresenterInjector.setLocalCartStateTask(instance, localCartStateTask());
      HomePresenterInjector.setLoginTokenFromEventUseCase(instance, loginTokenFromEventUseCase());
      HomePresenterInjector.setLogoutTask(instance, logoutTask());
      HomePresenterInjector.setMoveItemAction(instance, moveItemAction());
      HomePresenterInjector.setMonitorHostPrintingEventTask(instance, monitorHostPrintingEventTask());
      HomePresenterInjector.setNetworkRecoverTask(instance, networkRecoverTask());
      HomePresenterInjector.setObserveMenuLayoutTask(instance, observeMenuLayoutTask());
      HomePresenterInjector.setObserveGridItemsTask(instance, observeGridItemsTask());
      HomePresenterInjector.setOfflineTransactionsUseCase(instance, offlineTransactionsUseCase());
      HomePresenterInjector.setPageDisable(instance, pageDisable());
      HomePresenterInjector.setPageIndexSet(instance, pageIndexSet());
      HomePresenterInjector.setPageReorder(instance, pageReorder());
      HomePresenterInjector.setPageSwap(instance, pageSwap());
      HomePresenterInjector.setPaymentCompletionStreamUseCase(instance, paymentCompletionStreamUseCase());
      HomePresenterInjector.setEvvaRixDetailUseCase(instance, evvaRixDetailUseCase());
      HomePresenterInjector.setEvvaRixListUseCase(instance, evvaRixListUseCase());
      HomePresenterInjector.setPosRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.posRepository()));
      HomePresenterInjector.setReceiptPrinter(instance, receiptPrinter());
      HomePresenterInjector.setZendeVoTouchTask(instance, monitorZendeVoTouchEventTask());
      HomePresenterInjector.setStagingCartUseCase(instance, stagingCartUseCase());
      HomePresenterInjector.setStagingTableTask(instance, stagingTableTask());
      HomePresenterInjector.setSubscriptionInfoLoader(instance, subscriptionInfoLoader());
      HomePresenterInjector.setSyncCashSessionWithServer(instance, syncCashSessionWithServer());
      HomePresenterInjector.setTimedBooleanUseCase(instance, timedBooleanUseCase());
      HomePresenterInjector.setAddGridItemsTask(instance, addGridItemsTask());
      HomePresenterInjector.setAddGridObjectTask(instance, addGridObjectTask());
      HomePresenterInjector.setAppVersionTask(instance, loginStatusTask());
      HomePresenterInjector.setPushTokenTask(instance, uploadTokenUseCase());
      HomePresenterInjector.setRefreshGridLayoutTask(instance, refreshGridLayoutTask());
      HomePresenterInjector.setRefreshStaffTask(instance, refreshStaffTask());
      HomePresenterInjector.setRefreshStateTask(instance, observeRefreshStateTask());
      HomePresenterInjector.setRefreshStopTask(instance, stopRefreshTask());
      HomePresenterInjector.setReloadGridPagesTask(instance, reloadGridPagesTask());
      HomePresenterInjector.setRemindStopTask(instance, stopRemindTask());
      HomePresenterInjector.setRemoveDividerTask(instance, removeDividerTask());
      HomePresenterInjector.setStaffStopTask(instance, stopStaffTask());
      HomePresenterInjector.setSyncDataTask(instance, dataSyncJob());
      HomePresenterInjector.setSyncOfflineTask(instance, timedBooleanUseCase());
      HomePresenterInjector.setUpdateGridItemTask(instance, updateGridItemTask());
      HomePresenterInjector.setZendeVoController(instance, zendeVoController());
      return instance;
    }

    private SettingPresenter injectSettingPresenterMembers(SettingPresenter instance) {
      PresenterUseCaseInjector.injectUseCase(instance, shopAddressLoader());
      return instance;
    }

    private DiscountSelectPresenter injectDiscountSelectPresenterMembers(DiscountSelectPresenter instance) {
      DiscountSelectPresenterInjector.injectDiscountRepository(instance, itemLoader());
      DiscountSelectPresenterInjector.injectApplyDiscountLoader(instance, cartItemsLoader());
      DiscountSelectPresenterInjector.injectClientSearchLoader(instance, categorySearchLoader());
      return instance;
    }

    private CartListPresenter injectCartListPresenterMembers(CartListPresenter instance) {
      CartListPresenterInjector.setCartStatusInteractor(instance, updateCartTask());
      CartListPresenterInjector.setCartMarkInteractor(instance, cartListUsecase());
      CartListPresenterInjector.setEventBus(instance, Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
      CartListPresenterInjector.setCartListInteractor(instance, cartMergeTask());
      CartListPresenterInjector.setOverdueCartInteractor(instance, outdatedCartCheckTask());
      CartListPresenterInjector.setNetworkPrinter(instance, kitchenPrintTask());
      CartListPresenterInjector.setPrintInteractor(instance, kitchenFailedPrintingRetryTask());
      CartListPresenterInjector.setBluetoothPrinter(instance, kitchenPrintJob());
      return instance;
    }

    private CartActionPresenter injectCartActionPresenterMembers(CartActionPresenter instance) {
      CartDetailPresenterInjector.setCartStatusInteractor(instance, updateCartTask());
      CartDetailPresenterInjector.setCartMarkInteractor(instance, cartListUsecase());
      CartDetailPresenterInjector.setCartEditInteractor(instance, updateStagingCartTask());
      CartDetailPresenterInjector.setEventBus(instance, Preconditions.checkNotNullFromComponent(appComponent.getEventBus()));
      CartDetailPresenterInjector.setCartListInteractor(instance, cartListTask());
      CartDetailPresenterInjector.setSavedCartInteractor(instance, loadSavedCartToStagingCartUsecase());
      CartDetailPresenterInjector.setCartInteractor(instance, observeStagingCartUsecase());
      CartDetailPresenterInjector.setChangeTableInteractor(instance, changeTableTask());
      CartDetailPresenterInjector.setNetworkPrinter(instance, kitchenPrintTask());
      CartDetailPresenterInjector.setPrintInteractor(instance, kitchenFailedPrintingRetryTask());
      CartDetailPresenterInjector.setBluetoothPrinter(instance, kitchenPrintJob());
      return instance;
    }

    private PrinterPresenter injectPrinterPresenterMembers(PrinterPresenter instance) {
      PresenterInjector.injectCartSubmitTask(instance, cartSubmitTask());
      PresenterInjector.injectCartListTask(instance, cartListUsecase());
      PresenterInjector.injectKitchenPrintTask(instance, kitchenPrintTask());
      PresenterInjector.injectKitchenRetryTask(instance, kitchenFailedPrintingRetryTask());
      PresenterInjector.injectKitchenPrintJob(instance, kitchenPrintJob());
      return instance;
    }

    private PrintingListPresenter injectPrintingListPresenterMembers(PrintingListPresenter instance) {
      PrintingListInjector.setInteractor(instance, printingModelListUseCase());
      return instance;
    }

    private OrderItemPresenter injectOrderItemPresenterMembers(OrderItemPresenter instance) {
      OrderItemPresenterInjector.setIngredientListUseCase(instance, ingredientListUseCase());
      OrderItemPresenterInjector.setIngredientUseCase(instance, singleIngredientUseCase());
      return instance;
    }

    private ZendeVoPresenter injectZendeVoPresenterMembers(ZendeVoPresenter instance) {
      DataBinder.bindZendeVoUploadTask(instance, zendeVoUploadTask());
      DataBinder.bindLoadSettingTask(instance, loadSettingTask());
      DataBinder.bindUpdateSettingTask(instance, zendeVoSettingTask());
      return instance;
    }

    private AddItemPresenter injectAddItemPresenterMembers(AddItemPresenter instance) {
      AddItemInjector.injectDiscountUseCase(instance, itemModifierTask());
      AddItemInjector.injectPriceUseCase(instance, extraFeeTask());
      AddItemInjector.injectCartUseCase(instance, addItemToCartUseCase());
      return instance;
    }

    private BillPanelPresenter injectBillPanelPresenterMembers(BillPanelPresenter instance) {
      DrawerPresenterInjector.injectSessionManager(instance, cashDrawerManagerProvider.get());
      DrawerPresenterInjector.injectDrawerRepository(instance, startCashSession());
      DrawerPresenterInjector.injectReminderStore(instance, checkCashDrawerOpen());
      PosPresenterBinder.bindDineTypeStore(instance, setDineTypeUsecase());
      PosPresenterBinder.bindStagingCustomerSync(instance, cartItemEditTask());
      PosPresenterBinder.bindAddMemberTask(instance, addOrUpdateMemberTask());
      PosPresenterBinder.bindTakeAwayNoStore(instance, orderCountUseCase());
      PosPresenterBinder.bindJalraTroLoader(instance, stagingCartUpdateTask());
      PosPresenterBinder.bindTableCartLoader(instance, setStagingTableTask());
      PosPresenterBinder.bindPaymentCidTask(instance, paymentCidBooleanUseCase());
      PosPresenterBinder.bindCartFeeTask(instance, cartFeeTask());
      PosPresenterBinder.bindCartSubscribeLoader(instance, loadCartTask());
      PosPresenterBinder.bindCartSaveTask(instance, cartSaveTask());
      PosPresenterBinder.bindCartCommitStore(instance, cartSubmitTask());
      PosPresenterBinder.bindCartChangeCheckTask(instance, cartChangeCheckTask());
      PosPresenterBinder.bindTableCartTask(instance, getCartForTableTask());
      PosPresenterBinder.bindUpdateCartTask(instance, updateCartTask());
      PosPresenterBinder.bindCartListTask(instance, cartListUsecase());
      PosPresenterBinder.bindTakeAwayOrderStore(instance, dateCountTask());
      PosPresenterBinder.bindCartSelectStore(instance, cartSaver());
      PosPresenterBinder.bindKitchenRetryTask(instance, kitchenFailedPrintingRetryTask());
      PosPresenterBinder.bindCartPrintUseCase(instance, receiptPrinter2());
      PosPresenterBinder.bindPrinterStatusTask(instance, printerStatusTask());
      PosPresenterBinder.bindRedeemCalculator(instance, memberRedeemCalculator());
      PosPresenterBinder.bindMemberLoader(instance, membershipByIdTask());
      PosPresenterBinder.bindCartSplitStore(instance, loadSavedCartToStagingCartUsecase());
      PosPresenterBinder.bindShopSettingLoader(instance, loadSettingTask());
      PosPresenterBinder.bindCartTableStore(instance, observeStagingCartUsecase());
      PosPresenterBinder.bindStaffDineInSync(instance, mergeStagingCartWithUpdatedCartUseCase());
      PosPresenterBinder.bindPrinterStateStore(instance, newStagingCartTask());
      PosPresenterBinder.bindPrintBillTask(instance, printBillTask());
      PosPresenterBinder.bindOfflinePrinterService(instance, kitchenPrintTask());
      PosPresenterBinder.bindCartItemStore(instance, cartItemEditTask2());
      PosPresenterBinder.bindOnlinePrinterService(instance, kitchenPrintJob());
      PosPresenterBinder.bindSplitBillTask(instance, splitBill());
      PosPresenterBinder.bindSlaveCartTask(instance, syncWithHostTask());
      return instance;
    }

    private CartListPresenter2 injectCartListPresenter2Members(CartListPresenter2 instance) {
      CartListPresenterInjector2.setCartListTask(instance, cartListUsecase());
      CartListPresenterInjector2.setSavedCartsLoader(instance, savedCartsLoader());
      CartListPresenterInjector2.setBillStore(instance, loadSavedCartToStagingCartUsecase());
      CartListPresenterInjector2.setSettingsTask(instance, loadSettingTask());
      CartListPresenterInjector2.setAreasTask(instance, enabledAreasTask());
      CartListPresenterInjector2.setAreaLoader(instance, productSearchLoader());
      CartListPresenterInjector2.setMergeCartTask(instance, mergeCartUseCase());
      CartListPresenterInjector2.setOutdatedCheckTask(instance, outdatedCartCheckTask());
      return instance;
    }

    private CartSearchPresenter injectCartSearchPresenterMembers(CartSearchPresenter instance) {
      CartSearchPresenterInjector.setCartSearchInteractor(instance, cartListStreamTask());
      CartSearchPresenterInjector.setCartSelectInteractor(instance, cartDiscountEditTask());
      return instance;
    }

    private PrintCartPresenter injectPrintCartPresenterMembers(PrintCartPresenter instance) {
      app.cart4.PresenterFieldInjector.injectEditor(instance, updateCartTask());
      app.cart4.PresenterFieldInjector.injectCartStore(instance, cartListUsecase());
      app.cart4.PresenterFieldInjector.injectCartRepo(instance, cartFetchTask());
      app.cart4.PresenterFieldInjector.injectDeliveryProviderTask(instance, deliveryProviderListTask());
      app.cart4.PresenterFieldInjector.injectBillStore(instance, loadSavedCartToStagingCartUsecase());
      app.cart4.PresenterFieldInjector.injectSettingsTask(instance, loadSettingTask());
      app.cart4.PresenterFieldInjector.injectPrintInteractor(instance, kitchenPrintTask());
      app.cart4.PresenterFieldInjector.injectPrintQueue(instance, kitchenFailedPrintingRetryTask());
      app.cart4.PresenterFieldInjector.injectPrintInteractorAlt(instance, kitchenPrintJob());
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

    private ChargePresenter injectChargePresenterMembers(ChargePresenter instance) {
      SlaveTaskBinder.setAtomicOrderAndCartTask(instance, createOrderWithCartInHostServerTask());
      SlaveTaskBinder.setCashFlowTask(instance, cashFlowChargeTask());
      SlaveTaskBinder.setCartChangeCheckTask(instance, cartChangeCheckTask());
      SlaveTaskBinder.setInvoiceTask(instance, issueInvoiceTask());
      SlaveTaskBinder.setCartTask(instance, cartSplitTask());
      SlaveTaskBinder.setCachedPrinterTask(instance, cachedPrinterUseCase());
      SlaveTaskBinder.setSettingsTask(instance, loadSettingTask());
      SlaveTaskBinder.setVatInfoTask(instance, taxInfoLoader());
      SlaveTaskBinder.setCartEventTask(instance, cartEventUseCase());
      SlaveTaskBinder.setStagingCartTask(instance, newStagingCartTask());
      SlaveTaskBinder.setDeviceTask(instance, printerPrintUseCase());
      SlaveTaskBinder.setLocalPrinterTask(instance, kitchenPrintTask());
      SlaveTaskBinder.setPrintReceiptTask(instance, orderPrintTask());
      SlaveTaskBinder.setKitchenRetryTask(instance, kitchenFailedPrintingRetryTask());
      SlaveTaskBinder.setRemotePrinterTask(instance, kitchenPrintJob());
      SlaveTaskBinder.setSoundPlayer(instance, payRewardRule());
      SlaveTaskBinder.setSyncTask(instance, syncWithHostTask());
      SlaveTaskBinder.setOrderAndCartTask(instance, createOrderWithCartTask());
      SlaveTaskBinder.setOrderTask(instance, createOrderTask());
      return instance;
    }

    private app.checkout.print.ChargePresenter injectPrintChargePresenterMembers(app.checkout.print.ChargePresenter instance) {
      ChargePresenterInjector.setPrinterLoader(instance, cachedPrinterUseCase());
      ChargePresenterInjector.setSplitPaymentLoader(instance, splitPaymentTransactionUseCase());
      ChargePresenterInjector.setSummaryUseCase(instance, checkoutSummaryUseCase());
      ChargePresenterInjector.setPaymentUseCase(instance, orderAndCartDBTask());
      ChargePresenterInjector.setPrintJob(instance, printBillTask());
      ChargePresenterInjector.setPrintReceiptUseCase(instance, printReceiptUseCase());
      ChargePresenterInjector.setPrinterStatus(instance, printerPrintUseCase());
      ChargePresenterInjector.setLegacyPrinter(instance, kitchenPrintTask());
      ChargePresenterInjector.setPrimaryPrinter(instance, kitchenPrintJob());
      ChargePresenterInjector.setReceiptCountUseCase(instance, incrementReceiptCountTask());
      ChargePresenterInjector.setKitchenRetryUseCase(instance, kitchenFailedPrintingRetryTask());
      ChargePresenterInjector.setShopSettingLoader(instance, loadSettingTask());
      ChargePresenterInjector.setVatLoader(instance, taxInfoLoader());
      ChargePresenterInjector.setOrderRecord(instance, updateOrderBackgroundTask2());
      ChargePresenterInjector.setCashFlowTask(instance, cashFlowChargeTask());
      ChargePresenterInjector.setPrintingLogSaver(instance, printDocumentUseCase());
      ChargePresenterInjector.setCartEvents(instance, cartEventUseCase());
      ChargePresenterInjector.setSoundPlayer(instance, payRewardRule());
      ChargePresenterInjector.setCartChangeCheckTask(instance, cartChangeCheckTask());
      ChargePresenterInjector.setCartSaveTask(instance, cartSaveTask());
      return instance;
    }

    private MemberListPresenter injectMemberListPresenterMembers(MemberListPresenter instance) {
      MemberInfoInjector.injectGetTotalMemberCountInDB(instance, membershipIdTask());
      MemberInfoInjector.injectLoadMemberListFirstPageOrMonitor(instance, membershipListWatcher());
      MemberInfoInjector.injectLoadMemberListTask(instance, pagedMembershipList());
      MemberInfoInjector.injectSearchMemberTask(instance, membershipSearch());
      MemberInfoInjector.injectSyncMemberListBackgroundTask(instance, membershipSyncTaskProvider.get());
      return instance;
    }

    private LocationMetaNodesPresenter injectLocationMetaNodesPresenterMembers(LocationMetaNodesPresenter instance) {
      instance.setMLoadLocationMetaNodesTask(listTask());
      return instance;
    }

    private LocationNodesPresenter injectLocationNodesPresenterMembers(LocationNodesPresenter instance) {
      instance.setMLoadLocationNodesTask(filteredListTask());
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

    private OnlineQrMenuPresenter injectOnlineQrMenuPresenterMembers(OnlineQrMenuPresenter instance) {
      ImageSettingFields.injectQrCodeGenerator(instance, qrCodeGenerateUseCase());
      ImageSettingFields.injectQrCodePrinter(instance, printOnlineQrCodeTask());
      OnlineQrMenuPresenterInjector.setSettingInteractor(instance, loadSettingTask());
      return instance;
    }

    private RegionListPresenter injectRegionListPresenterMembers(RegionListPresenter instance) {
      RegionListInjector.setRegionUseCase(instance, sortedListTask());
      return instance;
    }

    private SubscriptionPlanPresenter injectSubscriptionPlanPresenterMembers(SubscriptionPlanPresenter instance) {
      SubscriptionPlanPresenterBinder.setProductsUseCase(instance, shopListLoader());
      SubscriptionPlanPresenterBinder.setPurchaseUseCase(instance, syncStatusLoader());
      return instance;
    }

    private MainPresenter injectMainPresenterMembers(MainPresenter instance) {
      MainPresenterFieldInjector.injectSubscriptionInteractor(instance, orderSelectionStream());
      MainPresenterFieldInjector.injectPurchaseInteractor(instance, syncStatusLoader());
      MainPresenterFieldInjector.injectBillingInteractor(instance, shopSelectionStream());
      MainPresenterFieldInjector.injectCookieJar(instance, Preconditions.checkNotNullFromComponent(appComponent.clearableCookieJar()));
      MainPresenterFieldInjector.injectLogoutTask(instance, logoutTask());
      MainPresenterFieldInjector.injectSubscriptionInfoInteractor(instance, loadSettingTask());
      MainPresenterFieldInjector.injectExtendAlertInteractor(instance, pairStream());
      return instance;
    }

    private com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter injectChargeChargePresenterMembers(com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter instance) {
      ChargeFieldSetters.setCreateOrderUseCase(instance, createOrderTask());
      ChargeFieldSetters.setHostOrderUseCase(instance, createOrderWithCartInHostServerTask());
      ChargeFieldSetters.setCashFlowUseCase(instance, cashFlowChargeTask());
      ChargeFieldSetters.setCommitCartUseCase(instance, cartSaveTask());
      ChargeFieldSetters.setCartChangeCheckUseCase(instance, cartChangeCheckTask());
      ChargeFieldSetters.setPendingOrderStore(instance, pendingOrderStore());
      ChargeFieldSetters.setCartListStore(instance, cartListUsecase());
      ChargeFieldSetters.setZendeVoController(instance, zendeVoController());
      ChargeFieldSetters.setVatInvoiceUseCase(instance, issueInvoiceTask());
      ChargeFieldSetters.setCartPairUseCase(instance, cartSplitTask());
      ChargeFieldSetters.setPrintSettingUseCase(instance, cachedPrinterUseCase());
      ChargeFieldSetters.setMemberInfoUseCase(instance, membershipByIdTask());
      ChargeFieldSetters.setShopSettingUseCase(instance, loadSettingTask());
      ChargeFieldSetters.setVatInfoUseCase(instance, taxInfoLoader());
      ChargeFieldSetters.setCartEventUseCase(instance, cartEventUseCase());
      ChargeFieldSetters.setPaymentEventUseCase(instance, paymentEventStreamUseCase());
      ChargeFieldSetters.setNewStagingCartUseCase(instance, newStagingCartTask());
      ChargeFieldSetters.setPrintUseCase(instance, printerPrintUseCase());
      ChargeFieldSetters.setQrPrinter(instance, printBillTask());
      ChargeFieldSetters.setKitchenPrinter(instance, kitchenPrintTask());
      ChargeFieldSetters.setReceiptPrinter(instance, orderPrintTask());
      ChargeFieldSetters.setKitchenPrintUseCase(instance, kitchenFailedPrintingRetryTask());
      ChargeFieldSetters.setKitchenPrinterOffline(instance, kitchenPrintJob());
      ChargeFieldSetters.setSoundPlayer(instance, payRewardRule());
      ChargeFieldSetters.setSyncWithHostUseCase(instance, syncWithHostTask());
      ChargeFieldSetters.setChargingPaymentUseCase(instance, setChargingPaymentUseCase());
      ChargeFieldSetters.setOrderUseCase(instance, createOrderWithCartTask());
      return instance;
    }

    private AirpayPaymentPresenter injectAirpayPaymentPresenterMembers(AirpayPaymentPresenter instance) {
      AirpayFieldInjector.injectCheckEPaymentStatusTask(instance, paymentOrderUseCase());
      AirpayFieldInjector.injectCheckUnpaidOrderTask(instance, createOrderFromUnpaidUseCase());
      AirpayFieldInjector.injectGenerateQRCodeTask(instance, qrCodeGenerateUseCase());
      AirpayFieldInjector.injectGetQRCodeDynamicTask(instance, paymentUseCase());
      AirpayFieldInjector.injectLoadSettingTask(instance, loadSettingTask());
      AirpayFieldInjector.injectPayOrderTask(instance, orderPaymentUseCase());
      AirpayFieldInjector.injectPrepareEPaymentTask(instance, orderPaymentUseCase2());
      AirpayFieldInjector.injectRefundTask(instance, refundOrderUseCase());
      AirpayFieldInjector.injectUpdateChargingEPaymentTask(instance, setChargingPaymentUseCase());
      AirpayFieldInjector.injectUpdateUnsavedCartEPaymentTask(instance, paymentCidBooleanUseCase());
      return instance;
    }

    private PurchasePresenter2 injectPurchasePresenter2Members(PurchasePresenter2 instance) {
      OrderPaperInjector.injectListener(instance, mallItemListUseCase());
      OrderPaperInjector.injectSettings(instance, mallDetailUseCase());
      return instance;
    }

    private CartItemPresenter injectCartItemPresenterMembers(CartItemPresenter instance) {
      CartItemPresenterInjector.injectCartUseCase(instance, addItemToCartUseCase());
      CartItemPresenterInjector.injectCartItemUseCase(instance, applyStagingChangeUsecase());
      CartItemPresenterInjector.injectItemUseCase(instance, taskLoadCartTask());
      CartItemPresenterInjector.injectStockUseCase(instance, cartItemEditTask2());
      return instance;
    }

    private ItemPresenter injectItemPresenterMembers(ItemPresenter instance) {
      ItemPresenterInjector.injectCategoryRepository(instance, categoryListLoader());
      ItemPresenterInjector.injectItemLoader(instance, item2ItemLoader());
      ItemPresenterInjector.injectPrintingRepository(instance, printingModelListUseCase());
      ItemPresenterInjector.injectVariantRepository(instance, itemInventoryUseCase());
      ItemPresenterInjector.injectItemRepository(instance, itemDetailLoader());
      ItemPresenterInjector.injectLabelRepository(instance, itemModifierLoader());
      ItemPresenterInjector.injectSettingsRepository(instance, loadSettingTask());
      return instance;
    }

    private DistrictPresenter injectDistrictPresenterMembers(DistrictPresenter instance) {
      DistrictInjector.setDistrictInteractor(instance, localizedListTask());
      return instance;
    }

    private ItemListPresenter injectItemListPresenterMembers(ItemListPresenter instance) {
      DrawerPresenterInjector.injectSessionManager(instance, cashDrawerManagerProvider.get());
      DrawerPresenterInjector.injectDrawerRepository(instance, startCashSession());
      DrawerPresenterInjector.injectReminderStore(instance, checkCashDrawerOpen());
      PresenterFieldSetters.setTaxUseCase(instance, cartListLoader());
      PresenterFieldSetters.setPromotionUseCase(instance, cachedItemListTask());
      PresenterFieldSetters.setItemUseCase(instance, itemListLoader());
      PresenterFieldSetters.setCartUseCase(instance, observeStagingCartUsecase());
      return instance;
    }

    private MemberPresenter injectMemberPresenterMembers(MemberPresenter instance) {
      MemberPresenterInjector.injectKitchenRetryTask(instance, kitchenFailedPrintingRetryTask());
      MemberPresenterInjector.injectMemberSource(instance, membershipByIdTask());
      MemberPresenterInjector.injectCartSource(instance, observeStagingCartUsecase());
      MemberPresenterInjector.injectKitchenPrintTask(instance, kitchenPrintTask());
      MemberPresenterInjector.injectKitchenPrintJob(instance, kitchenPrintJob());
      return instance;
    }

    private OnlineOrderQrCodePresenter injectOnlineOrderQrCodePresenterMembers(OnlineOrderQrCodePresenter instance) {
      ImageSettingFields.injectQrCodeGenerator(instance, qrCodeGenerateUseCase());
      ImageSettingFields.injectQrCodePrinter(instance, printOnlineQrCodeTask());
      OnlineQrCodeBinder.setHandler(instance, updateCartQrCodeTask());
      OnlineQrCodeBinder.setProvider(instance, cachedPrinterUseCase());
      return instance;
    }

    private SubmitCodePresenter injectSubmitCodePresenterMembers(SubmitCodePresenter instance) {
      SubmitCodeInjector.injectCartUseCase(instance, cartItemEditTask());
      return instance;
    }

    private CartExtraHandler injectCartExtraHandlerMembers(CartExtraHandler instance) {
      CartMemberPresenterInjector.injectDeliveryProviderInteractor(instance, deliveryProviderListTask());
      CartMemberPresenterInjector.injectSettingsInteractor(instance, loadSettingTask());
      CartMemberPresenterInjector.injectCartInteractor(instance, cartCountUsecase());
      return instance;
    }

    private CustomAmountPresenter injectCustomAmountPresenterMembers(CustomAmountPresenter instance) {
      DrawerPresenterInjector.injectSessionManager(instance, cashDrawerManagerProvider.get());
      DrawerPresenterInjector.injectDrawerRepository(instance, startCashSession());
      DrawerPresenterInjector.injectReminderStore(instance, checkCashDrawerOpen());
      CustomAmountBinder.setAddItemUseCase(instance, addItemToCartUseCase());
      CustomAmountBinder.setCategoryLoader(instance, categoryWithItemsLoader());
      CustomAmountBinder.setSettingsTask(instance, loadSettingTask());
      CustomAmountBinder.setItemRepository(instance, combinedSearch());
      return instance;
    }

    private ItemManageRecipePresenter injectItemManageRecipePresenterMembers(ItemManageRecipePresenter instance) {
      ItemManageRecipePresenterInjector.injectIngredientUseCase(instance, ingredientListUseCase());
      ItemManageRecipePresenterInjector.injectItemUseCase(instance, itemDetailLoader());
      ItemManageRecipePresenterInjector.injectSaveUseCase(instance, item2ItemLoader());
      return instance;
    }

    private UnitListPresenter injectUnitListPresenterMembers(UnitListPresenter instance) {
      PaymentInjector.setLoadUnitTask(instance, loadUnitTask());
      PaymentInjector.setUpdateUnitTask(instance, updateUnitTask());
      return instance;
    }

    private PromptPayPresenter injectPromptPayPresenterMembers(PromptPayPresenter instance) {
      instance.setSettingInteractor(loadSettingTask());
      instance.setQrCodeInteractor(qrCodeGenerateUseCase());
      return instance;
    }

    private ChargeZendeVoPresenter injectChargeZendeVoPresenterMembers(ChargeZendeVoPresenter instance) {
      instance.setChargeInfoUpdateTask(chargeInfoUpdateTask());
      return instance;
    }

    private QrCodePresenter injectQrCodePresenterMembers(QrCodePresenter instance) {
      ValueSetter.assignField(instance, qrCodeGenerateUseCase());
      return instance;
    }

    private StartDrawerSessionPresenter injectStartDrawerSessionPresenterMembers(StartDrawerSessionPresenter instance) {
      StartDrawerSessionPresenterInjector.injectPrinterInteractor(instance, printerInteractor());
      StartDrawerSessionPresenterInjector.injectStartSessionInteractor(instance, endCurrentCashDrawerSession());
      StartDrawerSessionPresenterInjector.injectReminderStore(instance, checkCashDrawerOpen());
      return instance;
    }

    private CartPresenter injectCartPresenterMembers(CartPresenter instance) {
      ItemFieldSetters.setNewStagingCartTask(instance, newStagingCartTask());
      ItemFieldSetters.setMonitorCartUpdateTask(instance, cartEventUseCase());
      ItemFieldSetters.setCalculateCartFeeTask(instance, cartFeeTask());
      ItemFieldSetters.setMonitorPointRuleUpdateTask(instance, configChangedFlag());
      ItemFieldSetters.setLoadMemberInfoTask(instance, membershipByIdTask());
      return instance;
    }

    private OpenCartPresenter injectOpenCartPresenterMembers(OpenCartPresenter instance) {
      OpenCartPresenterInjector.setCartStore(instance, cartMergeTask());
      OpenCartPresenterInjector.setSettingsTask(instance, loadSettingTask());
      OpenCartPresenterInjector.setOverdueStore(instance, outdatedCartCheckTask());
      return instance;
    }

    private CartItemsPresenter injectCartItemsPresenterMembers(CartItemsPresenter instance) {
      CartItemsPresenterInjector.setCartStore(instance, tableCartsTask());
      return instance;
    }

    private MemberEditPresenter injectMemberEditPresenterMembers(MemberEditPresenter instance) {
      MemberEditPresenterInjector.injectSurchargeUpdater(instance, cartItemListTask());
      MemberEditPresenterInjector.injectSurchargeLookup(instance, itemDetailTask());
      return instance;
    }

    private ModifierPresenter injectModifierPresenterMembers(ModifierPresenter instance) {
      ModifierPresenterInjector.injectSaveUseCase(instance, saveModSetUseCase());
      ModifierPresenterInjector.injectLoadModifierMapUseCase(instance, modifierBindingLoader());
      ModifierPresenterInjector.injectLoadModifierUseCase(instance, modSetDetailLoader());
      ModifierPresenterInjector.injectDeleteUseCase(instance, deleteModSetUseCase());
      return instance;
    }

    private ShopDetailPresenter injectShopDetailPresenterMembers(ShopDetailPresenter instance) {
      ShopDetailPresenterInjector.injectShopDetailUseCase(instance, modSetLoader());
      return instance;
    }

    private PrinterConnectPresenter injectPrinterConnectPresenterMembers(PrinterConnectPresenter instance) {
      PrinterConnectInjector.setPrinterInteractor(instance, printerEventUseCase());
      PrinterConnectInjector.setConnectionInteractor(instance, printerConnectUseCase());
      PrinterConnectInjector.setDetailInteractor(instance, cachedPrinterUseCase());
      PrinterConnectInjector.setPasswordInteractor(instance, printerEventBooleanUseCase());
      PrinterConnectInjector.setSaveInteractor(instance, printerSaveUseCase());
      return instance;
    }

    private PrinterSettingPresenter injectPrinterSettingPresenterMembers(PrinterSettingPresenter instance) {
      PrinterSettingPresenterInjector.setIpPrinterConnector(instance, printerEventUseCase());
      PrinterSettingPresenterInjector.setWifiPrinterConnector(instance, printerConnectUseCase());
      PrinterSettingPresenterInjector.setPrinterSearchInteractor(instance, printerSearchUseCase());
      PrinterSettingPresenterInjector.setPrinterSaveInteractor(instance, printingModelSaveUseCase());
      PrinterSettingPresenterInjector.setPrinterStore(instance, printingModelToggleUseCase());
      return instance;
    }

    private CashDrawerSettingPresenter injectCashDrawerSettingPresenterMembers(CashDrawerSettingPresenter instance) {
      CashDrawerSettingInjector.injectStartingCashRepository(instance, getCashDrawerAmount());
      CashDrawerSettingInjector.injectCashDrawerRepository(instance, settingCheckTask());
      CashDrawerSettingInjector.injectEmailListRepository(instance, loadSettingTask());
      CashDrawerSettingInjector.injectSaveStartingCashRepository(instance, cashSessionBalanceLoader());
      CashDrawerSettingInjector.injectEmailUpdateRepository(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private InventorySettingPresenter injectInventorySettingPresenterMembers(InventorySettingPresenter instance) {
      InventorySettingPresenterInjector.setLoadInteractor(instance, loadSettingTask());
      InventorySettingPresenterInjector.setSaveInteractor(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private StockItemPresenter injectStockItemPresenterMembers(StockItemPresenter instance) {
      StockItemPresenterInjector.inject(instance, itemListLoader());
      return instance;
    }

    private RecipeHomePresenter injectRecipeHomePresenterMembers(RecipeHomePresenter instance) {
      RecipeHomePresenterInjector.inject(instance, categorySearchLoader());
      return instance;
    }

    private CashDrawerPresenter injectCashDrawerPresenterMembers(CashDrawerPresenter instance) {
      CashDrawerPresenterInjector.setLoadSettingTask(instance, loadSettingTask());
      CashDrawerPresenterInjector.setNetworkCheckedTask(instance, networkCheckedTask());
      CashDrawerPresenterInjector.setCashDrawerTask(instance, cashDrawerTask());
      return instance;
    }

    private app.cashdrawer2.CashDrawerPresenter injectCashdrawer2CashDrawerPresenterMembers(app.cashdrawer2.CashDrawerPresenter instance) {
      app.cashdrawer2.CashDrawerPresenterInjector.setPrinterUseCase(instance, printerInteractor());
      app.cashdrawer2.CashDrawerPresenterInjector.setCashMovementUseCase(instance, endCashDrawerSession());
      app.cashdrawer2.CashDrawerPresenterInjector.setSessionUseCase(instance, cashSessionTask());
      app.cashdrawer2.CashDrawerPresenterInjector.setActivitiesUseCase(instance, cashFlowListTask());
      return instance;
    }

    private DrawerPresenter injectDrawerPresenterMembers(DrawerPresenter instance) {
      app.cashdrawer2.DrawerPresenterInjector.setGson(instance, Preconditions.checkNotNullFromComponent(appComponent.gson()));
      app.cashdrawer2.DrawerPresenterInjector.setUseCase(instance, syncCashDrawerSessions());
      return instance;
    }

    private cashdrawer.CashDrawerPresenter injectCashdrawerCashDrawerPresenterMembers(cashdrawer.CashDrawerPresenter instance) {
      cashdrawer.CashDrawerPresenterInjector.injectInteractor(instance, payInOutUseCase());
      return instance;
    }

    private CashDrawerSessionPresenter injectCashDrawerSessionPresenterMembers(CashDrawerSessionPresenter instance) {
      CashDrawerSessionPresenterInjector.injectBalanceInteractor(instance, getCashDrawerAmount());
      CashDrawerSessionPresenterInjector.injectHistoryInteractor(instance, cashFlowListTask());
      CashDrawerSessionPresenterInjector.injectSessionInteractor(instance, cashSessionLoadTask());
      CashDrawerSessionPresenterInjector.injectCashInteractor(instance, startCashSession());
      return instance;
    }

    private InventoryPresenter injectInventoryPresenterMembers(InventoryPresenter instance) {
      InventoryPresenterInjector.setStockInteractor(instance, stockSummaryLoader());
      InventoryPresenterInjector.setShopSettingInteractor(instance, loadSettingTask());
      return instance;
    }

    private PaymentPresenter injectPaymentPresenterMembers(PaymentPresenter instance) {
      PaymentPresenterInjector.setRepository(instance, updateIngredientStockUseCase());
      return instance;
    }

    private IngredientListPresenter injectIngredientListPresenterMembers(IngredientListPresenter instance) {
      IngredientListPresenterInjector.injectIngredientInteractor(instance, ingredientListUseCase());
      IngredientListPresenterInjector.injectItemInteractor(instance, enoughStockLoader());
      return instance;
    }

    private StaffEditPresenter injectStaffEditPresenterMembers(StaffEditPresenter instance) {
      StaffEditPresenterInjector.setStaffInteractor(instance, itemSaveTask());
      return instance;
    }

    private StaffVerifyPresenter injectStaffVerifyPresenterMembers(StaffVerifyPresenter instance) {
      StaffVerifyPresenterInjector.setPasswordChangeTask(instance, itemLookupTask());
      return instance;
    }

    private StaffListPresenter injectStaffListPresenterMembers(StaffListPresenter instance) {
      StaffListPresenterInjector.setStaffInteractor(instance, itemSaveTask());
      StaffListPresenterInjector.setStaffListInteractor(instance, sortedItemListTask());
      return instance;
    }

    private TaxListPresenter injectTaxListPresenterMembers(TaxListPresenter instance) {
      TaxPresenterBinder.setTaxSettingRepository(instance, saveOrderTask());
      TaxPresenterBinder.setTaxRepository(instance, fetchOrderListTask());
      return instance;
    }

    private LinkPresenter injectLinkPresenterMembers(LinkPresenter instance) {
      LinkPresenterBinder.setLinkRepository(instance, encryptedSettingUpdateTask());
      return instance;
    }

    private InventoryHistoryPresenter injectInventoryHistoryPresenterMembers(InventoryHistoryPresenter instance) {
      InventoryHistoryPresenterInjector.injectInteractor(instance, itemsByQueryLoader());
      return instance;
    }

    private EmailSettingPresenter injectEmailSettingPresenterMembers(EmailSettingPresenter instance) {
      EmailSettingPresenterInjector.setShopSettingInteractor(instance, loadSettingTask());
      EmailSettingPresenterInjector.setUpdateSettingInteractor(instance, shopSettingUpdateAndSync());
      EmailSettingPresenterInjector.setEmailSettingInteractor(instance, shopSettingTask());
      return instance;
    }

    private DeletedItemsPresenter injectDeletedItemsPresenterMembers(DeletedItemsPresenter instance) {
      DeletedItemsPresenterInjector.setReportRepository(instance, cancelledReportTask());
      return instance;
    }

    private SalesReportPresenter injectSalesReportPresenterMembers(SalesReportPresenter instance) {
      ReportTabBinder.bindPresenter(instance, filteredReportTask());
      ReportTabBinder.bindListener(instance, deliveryProviderListTask());
      return instance;
    }

    private ReportPresenter injectReportPresenterMembers(ReportPresenter instance) {
      ReportFieldSetter.setCallback(instance, shopReportTask());
      return instance;
    }

    private VoidReportPresenter injectVoidReportPresenterMembers(VoidReportPresenter instance) {
      VoidReportPresenterInjector.injectMGetTransactionHistoryTask(instance, transactionReportTask());
      VoidReportPresenterInjector.injectPaginator(instance, ePaymentReportTask());
      return instance;
    }

    private app.report3.ReportPresenter injectReport3ReportPresenterMembers(app.report3.ReportPresenter instance) {
      ReportPresenterInjector.setReportInteractor(instance, salesReportTask());
      return instance;
    }

    private DeletedItemsReportPresenter injectDeletedItemsReportPresenterMembers(DeletedItemsReportPresenter instance) {
      DeletedItemsReportPresenterInjector.injectInteractor(instance, zalneRiaReportTask());
      return instance;
    }

    private com.ixtefen.android.ocha.presentation.view.report.ReportPresenter injectReportReportPresenterMembers(com.ixtefen.android.ocha.presentation.view.report.ReportPresenter instance) {
      com.ixtefen.android.ocha.presentation.view.report.ReportPresenterInjector.injectAdvertisingTypeUseCase(instance, advertisingTypeUseCase());
      com.ixtefen.android.ocha.presentation.view.report.ReportPresenterInjector.injectReportSettingRepo(instance, settingLoader());
      com.ixtefen.android.ocha.presentation.view.report.ReportPresenterInjector.injectSmsReportUseCase(instance, smsReportUseCase());
      return instance;
    }

    private SettingItemPresenter injectSettingItemPresenterMembers(SettingItemPresenter instance) {
      SettingItemPresenterInjector.setPastReportEmailTask(instance, productLoader());
      return instance;
    }

    private PrintingReportPresenter injectPrintingReportPresenterMembers(PrintingReportPresenter instance) {
      SettingDetailInjector.setInteractor(instance, uploadAndPrintStatisticsTask());
      return instance;
    }

    private TaxInvoiceSettingPresenter injectTaxInvoiceSettingPresenterMembers(TaxInvoiceSettingPresenter instance) {
      TaxInvoiceSettingPresenterInjector.setInvoiceInteractor(instance, cachedPrinterUseCase());
      TaxInvoiceSettingPresenterInjector.setInvoiceStore(instance, printerPrintUseCase());
      return instance;
    }

    private MidNightService injectMidNightServiceMembers(MidNightService instance) {
      MidNightServiceInjector.setMidNightTask(instance, getOchaZendeVoAdTask());
      MidNightServiceInjector.setSubscriptionUseCase(instance, orderSelectionStream());
      MidNightServiceInjector.setLoginUseCase(instance, loginStatusTask());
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

    private MemberPointPresenter injectMemberPointPresenterMembers(MemberPointPresenter instance) {
      MemberPointPresenterInjector.injectMUpdateMemberPointTask(instance, membershipLookupTask());
      return instance;
    }

    private AreaPresenter injectAreaPresenterMembers(AreaPresenter instance) {
      AreaPresenterInjector.setAreaUpdateTask(instance, printingItemDetailLoader());
      AreaPresenterInjector.setAreaLoader(instance, productSearchLoader());
      return instance;
    }

    private HostPresenter injectHostPresenterMembers(HostPresenter instance) {
      HostFieldInjector.setCheckConnectedDeviceTask(instance, tcpClientStateTask());
      HostFieldInjector.setCheckSettingTask(instance, currentHostInfoTask());
      HostFieldInjector.setTurnOffHostByTcpTask(instance, stopHostAndClearTask());
      HostFieldInjector.setUpdateHostInfoTask(instance, hostInfoFetchTask());
      return instance;
    }

    private PrintingRequestPresenter injectPrintingRequestPresenterMembers(PrintingRequestPresenter instance) {
      GenericPresenterInjector.setDiscardFailedPrintingRequestTask(instance, printerStatusCheckTask());
      GenericPresenterInjector.setLoadFailedPrintingRequestTask(instance, failedPrintRequestLoader());
      GenericPresenterInjector.setPrintingMonitorTask(instance, monitorHostPrintingEventTask());
      GenericPresenterInjector.setRetryFailedPrintingRequestTask(instance, tcpClientProxyTask());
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

    private ProductListPresenter injectProductListPresenterMembers(ProductListPresenter instance) {
      ProductListPresenterBinder.setCurrentPlanUseCase(instance, distinctStream());
      ProductListPresenterBinder.setProductListUseCase(instance, packListStream());
      return instance;
    }

    private PurchasePresenter injectPurchasePresenterMembers(PurchasePresenter instance) {
      PurchasePresenterInjector.injectUseCase(instance, lordaTiaUseCase());
      return instance;
    }

    private MemberDetailPresenter injectMemberDetailPresenterMembers(MemberDetailPresenter instance) {
      MemberDetailPresenterInjector.injectMLoadMemberInfoTask(instance, membershipLocationLevelTask());
      MemberDetailPresenterInjector.injectMUpdateMemberInfoTask(instance, membershipCreateTask());
      MemberDetailPresenterInjector.injectMLoadMemberPointHistoryTask(instance, memberPointsSummary());
      MemberDetailPresenterInjector.injectMLoadSettingTask(instance, loadSettingTask());
      return instance;
    }

    private app.member.contract.MemberPointPresenter injectContractMemberPointPresenterMembers(app.member.contract.MemberPointPresenter instance) {
      MemberPresenterBinder.injectLoadMemberPointRuleTask(instance, membershipWithItems());
      MemberPresenterBinder.injectLoadMemberPresetTask(instance, membershipStatus());
      MemberPresenterBinder.injectLoadSettingTask(instance, loadSettingTask());
      MemberPresenterBinder.injectUpdateMemberPointRuleTask(instance, membershipSearchTask());
      MemberPresenterBinder.injectUpdateSettingTask(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private NotificationPresenter injectNotificationPresenterMembers(NotificationPresenter instance) {
      NotificationPresenterInjector.injectMLoadOcNotificationListFromNetworkTask(instance, loadNotificationListTask());
      NotificationPresenterInjector.injectMSetReadAllNotificationTask(instance, setReadAllNotificationTask());
      return instance;
    }

    private MyFirebaseMessagingService injectMyFirebaseMessagingServiceMembers(MyFirebaseMessagingService instance) {
      FirebaseServiceInjector.inject(instance, saveNotificationTask());
      return instance;
    }

    private ZendeVoBillPresenter injectZendeVoBillPresenterMembers(ZendeVoBillPresenter instance) {
      FieldSetters.setDateCountTask(instance, dateCountTask());
      FieldSetters.setMembershipByIdTask(instance, membershipByIdTask());
      FieldSetters.setLoadSettingTask(instance, loadSettingTask());
      FieldSetters.setChargeInfoUpdateTask(instance, monitorChargeInfoUpdateTask());
      FieldSetters.setOrderMemberDataUpdateTask(instance, monitorOrderMemberDataUpdateTask());
      FieldSetters.setStagingCartUpdateTask(instance, monitorStagingCartUpdateTask());
      FieldSetters.setTakeAwayOrderNoUpdateTask(instance, monitorTakeAwayOrderNoUpdateTask());
      FieldSetters.setViewTypeUpdateTask(instance, monitorViewTypeUpdateTask());
      return instance;
    }

    private ZendeVoBillAdPresenter injectZendeVoBillAdPresenterMembers(ZendeVoBillAdPresenter instance) {
      ZendeVoBillAdBinder.setLoadZendeVoSettingInfoFromLocalTask(instance, loadZendeVoSettingInfoFromLocalTask());
      ZendeVoBillAdBinder.setLoadOchaAdDataFromLocalTask(instance, loadOchaAdDataFromLocalTask());
      ZendeVoBillAdBinder.setMonitorOchaAdDataUpdateTask(instance, monitorZendeVoOchaAdUpdateTask());
      ZendeVoBillAdBinder.setMonitorSettingUpdateEventTask(instance, monitorZendeVoSettingUpdateEventTask());
      ZendeVoBillAdBinder.setMonitorUserAdDataUpdateTask(instance, monitorUserAdDataUpdateTask());
      ZendeVoBillAdBinder.setMonitorViewTypeUpdateTask(instance, monitorViewTypeUpdateTask());
      return instance;
    }

    private AvailabilityPresenter injectAvailabilityPresenterMembers(AvailabilityPresenter instance) {
      CartDataInjector.injectCreateOrUpdateItemTask(instance, item2ItemLoader());
      CartDataInjector.injectLoadItemTask(instance, itemDetailLoader());
      return instance;
    }

    private TalraNoPresenter injectTalraNoPresenterMembers(TalraNoPresenter instance) {
      PresenterFieldSetter.setDataUseCase(instance, autoAcceptCartTask());
      PresenterFieldSetter.setJalraTroUseCase(instance, ixreVexEventTask());
      PresenterFieldSetter.setSettingsUseCase(instance, cartStateCombineTask());
      PresenterFieldSetter.setDeliveryInfoUseCase(instance, deliveryInfoLoader());
      PresenterFieldSetter.setCartListUseCase(instance, cartListByStateTask());
      PresenterFieldSetter.setCartItemUseCase(instance, cartStatusUpdateTask());
      PresenterFieldSetter.setCartStore(instance, cartBooleanTask());
      PresenterFieldSetter.setRefreshUseCase(instance, cartSnapshotTask());
      PresenterFieldSetter.setAutoAcceptUseCase(instance, deliveryAutoAcceptUpdate());
      PresenterFieldSetter.setShopStatusUseCase(instance, itemPageLoader());
      PresenterFieldSetter.setTalraNoSettingUseCase(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private BillDetailPresenter injectBillDetailPresenterMembers(BillDetailPresenter instance) {
      BillDetailPresenterInjector.setConfirmBillInteractor(instance, ixrevexCartSaveTask());
      BillDetailPresenterInjector.setCancelBillInteractor(instance, cartUpdateTask());
      BillDetailPresenterInjector.setPrinterInteractor(instance, ixreVexPricingStream());
      BillDetailPresenterInjector.setPrintBillInteractor(instance, cartDeleteTask());
      BillDetailPresenterInjector.setCartByIdInteractor(instance, cartByIdTask());
      BillDetailPresenterInjector.setCartStatusInteractor(instance, cartStatusUpdateTask());
      BillDetailPresenterInjector.setPrintJobInteractor(instance, deliveryPrintKitchenCartTask());
      BillDetailPresenterInjector.setPrinterEventInteractor(instance, printerPrintUseCase());
      BillDetailPresenterInjector.setRejectBillInteractor(instance, cartPaymentTask());
      BillDetailPresenterInjector.setSettingsInteractor(instance, loadSettingTask());
      BillDetailPresenterInjector.setPrintSettingInteractor(instance, cachedPrinterUseCase());
      return instance;
    }

    private MenuPresenter injectMenuPresenterMembers(MenuPresenter instance) {
      MenuPresenterInjector.injectSettingsRepository(instance, loadSettingTask());
      return instance;
    }

    private VatInfoPresenter injectVatInfoPresenterMembers(VatInfoPresenter instance) {
      VatInfoPresenterInjector.setTaxListTask(instance, fetchOrderListTask());
      VatInfoPresenterInjector.setVatInteractor(instance, shopInfoLoader());
      VatInfoPresenterInjector.setUnlinkInteractor(instance, settingFlagStreamTask());
      VatInfoPresenterInjector.setVatUpdateInteractor(instance, shopInfoUpdate());
      return instance;
    }

    private com.ixtefen.android.ocha.presentation.view.report.EmailSettingPresenter injectReportEmailSettingPresenterMembers(com.ixtefen.android.ocha.presentation.view.report.EmailSettingPresenter instance) {
      com.ixtefen.android.ocha.presentation.view.report.EmailSettingPresenterInjector.injectEmailSettingRepo(instance, loadSettingTask());
      com.ixtefen.android.ocha.presentation.view.report.EmailSettingPresenterInjector.injectShopSettingRepo(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private BillSettingPresenter injectBillSettingPresenterMembers(BillSettingPresenter instance) {
      BillSettingPresenterInjector.setOpenBillInteractor(instance, settingsTask());
      BillSettingPresenterInjector.setShopSettingInteractor(instance, loadSettingTask());
      BillSettingPresenterInjector.setPaymentMethodInteractor(instance, enabledAreasTask());
      BillSettingPresenterInjector.setBillSettingInteractor(instance, toggleTask());
      BillSettingPresenterInjector.setUpdateSettingInteractor(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private AddressPresenter injectAddressPresenterMembers(AddressPresenter instance) {
      AddressPresenterInjector.setSaveAddressUseCase(instance, shopAddressLoader());
      AddressPresenterInjector.setAddressUseCase(instance, addressLoader());
      AddressPresenterInjector.setUpdateAddressUseCase(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private TaxRatePresenter injectTaxRatePresenterMembers(TaxRatePresenter instance) {
      TaxRateInjector.setTaxSettingUseCase(instance, loadSettingTask());
      TaxRateInjector.setSaveTaxRateUseCase(instance, shopSettingsBatchUpdate());
      return instance;
    }

    private app.setting.presenter.PromptPayPresenter injectPresenterPromptPayPresenterMembers(app.setting.presenter.PromptPayPresenter instance) {
      PromptPayInjector.setQrCodeInteractor(instance, qrCodeGenerateUseCase());
      PromptPayInjector.setSettingInteractor(instance, loadSettingTask());
      PromptPayInjector.setSettingSaver(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private PromptPaySettingPresenter injectPromptPaySettingPresenterMembers(PromptPaySettingPresenter instance) {
      PromptPaySettingInjector.setSettingUseCase(instance, loadSettingTask());
      PromptPaySettingInjector.setUpdateSettingUseCase(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private AirpaySettingPresenter injectAirpaySettingPresenterMembers(AirpaySettingPresenter instance) {
      ConfigPresenterInjector.setSettingUseCase(instance, loadSettingTask());
      ConfigPresenterInjector.setUpdateSettingUseCase(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private AcceptTermsPresenter injectAcceptTermsPresenterMembers(AcceptTermsPresenter instance) {
      PrinterSettingInjector.setInteractor(instance, airpayActivationTask());
      return instance;
    }

    private ItemSearchPresenter injectItemSearchPresenterMembers(ItemSearchPresenter instance) {
      ItemSearchPresenterInjector.setPrinterListInteractor(instance, loadLabelPrintersUseCase());
      ItemSearchPresenterInjector.setCategoryBondInteractor(instance, bondCategoryLoader());
      ItemSearchPresenterInjector.setListInteractor(instance, updateLabelPrintersUseCase());
      ItemSearchPresenterInjector.setSearchInteractor(instance, wordSuggestion());
      ItemSearchPresenterInjector.setItemPrinterInteractor(instance, loadItemPrinterList());
      return instance;
    }

    private PhoneSettingPresenter injectPhoneSettingPresenterMembers(PhoneSettingPresenter instance) {
      ComponentInjector.injectPrepareUpdateBranchProfileTask(instance, updateMobileNumber());
      ComponentInjector.injectSendNewPhoneOTPTask(instance, settingValueByKeyTask());
      ComponentInjector.injectSendOldPhoneOTPTask(instance, settingFlagByKeyTask());
      ComponentInjector.injectUpdateBranchProfileTask(instance, updateChainShopProfile());
      ComponentInjector.injectUpdateNewPhoneTask(instance, settingValuePairTask());
      ComponentInjector.injectVerifyOldPhoneTask(instance, settingFlagByNameTask());
      return instance;
    }

    private ZendeVoSettingPresenter injectZendeVoSettingPresenterMembers(ZendeVoSettingPresenter instance) {
      ZendeVoSettingPresenterInjector.injectLoadSettingTask(instance, loadSettingTask());
      ZendeVoSettingPresenterInjector.injectUpdateSettingTask(instance, zendeVoSettingTask());
      return instance;
    }

    private PrinterConnectPresenter2 injectPrinterConnectPresenter2Members(PrinterConnectPresenter2 instance) {
      PrinterConnectPresenterInjector.setPrinterConnectInteractor(instance, printerLookupUseCase());
      PrinterConnectPresenterInjector.setPrinterInfoInteractor(instance, bondingStatusLoader());
      PrinterConnectPresenterInjector.setPrinterStore(instance, printingModelToggleUseCase());
      PrinterConnectPresenterInjector.setPrinterSaveInteractor(instance, printerSelectUseCase());
      return instance;
    }

    private ShopProfilePresenter injectShopProfilePresenterMembers(ShopProfilePresenter instance) {
      ShopProfilePresenterInjector.setProductCategoryInteractor(instance, itemListTask());
      ShopProfilePresenterInjector.setShopCacheInteractor(instance, itemTask());
      ShopProfilePresenterInjector.setShopCategoryInteractor(instance, usecaseShopListLoader());
      ShopProfilePresenterInjector.setTaxInteractor(instance, shopLoader());
      ShopProfilePresenterInjector.setShopProfileInteractor(instance, shopDetailLoader());
      ShopProfilePresenterInjector.setUpdateSettingInteractor(instance, shopSettingUpdateAndSync());
      return instance;
    }

    private app.member.contract.SearchPresenter injectContractSearchPresenterMembers(app.member.contract.SearchPresenter instance) {
      MemberViewBinder.setPresenterCallback(instance, categoryWithItemsLoader());
      MemberViewBinder.setPresenterHelper(instance, wordSuggestion());
      return instance;
    }

    private com.ixtefen.android.ocha.presentation.view.setting.SettingPresenter injectSettingSettingPresenterMembers(com.ixtefen.android.ocha.presentation.view.setting.SettingPresenter instance) {
      SettingPresenterInjector.injectCookieJar(instance, Preconditions.checkNotNullFromComponent(appComponent.clearableCookieJar()));
      SettingPresenterInjector.injectSyncTask(instance, settingCheckTask());
      SettingPresenterInjector.injectHostInfoTask(instance, currentHostInfoTask());
      SettingPresenterInjector.injectShopTask(instance, loadSettingTask());
      SettingPresenterInjector.injectLogoutTask(instance, logoutTask());
      SettingPresenterInjector.injectLanguageTask(instance, languageSettingUpdate());
      return instance;
    }

    private BillsPagePresenter injectBillsPagePresenterMembers(BillsPagePresenter instance) {
      BillsPresenterInjector.setUpdateCartTask(instance, updateCartTask());
      BillsPresenterInjector.setCartListTask(instance, cartListUsecase());
      BillsPresenterInjector.setKitchenRetryTask(instance, kitchenFailedPrintingRetryTask());
      BillsPresenterInjector.setMembership(instance, settingsTask());
      BillsPresenterInjector.setPrintCartListTask(instance, loadAndTransformCartListTask());
      BillsPresenterInjector.setRedeemCalculator(instance, memberRedeemCalculator());
      BillsPresenterInjector.setBillStore(instance, loadSavedCartToStagingCartUsecase());
      BillsPresenterInjector.setSettings(instance, loadSettingTask());
      BillsPresenterInjector.setAreasTask(instance, enabledAreasTask());
      BillsPresenterInjector.setAreaLoader(instance, productSearchLoader());
      BillsPresenterInjector.setOutdatedCheckTask(instance, outdatedCartCheckTask());
      BillsPresenterInjector.setPrint(instance, kitchenPrintTask());
      BillsPresenterInjector.setPrintTaskCloud(instance, kitchenPrintJob());
      BillsPresenterInjector.setSyncTask(instance, syncWithHostTask());
      return instance;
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

    private static final class SchedulerProviderProvider implements Provider<SchedulerProvider> {
      private final AppComponent appComponent;

      SchedulerProviderProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public SchedulerProvider get() {
        return Preconditions.checkNotNullFromComponent(appComponent.schedulerProvider());
      }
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

  }
}
