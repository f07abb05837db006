/*
 * Declares the entry points that fill one shop's objects: presenters for cart, billing, charge,
 * settings, staff, inventory, report and member screens, plus a few receivers, services, a push
 * client and one activity. Every method takes the single object to fill and returns nothing, so
 * the caller keeps its own reference and uses it after the call. Java picks an overload by the
 * argument's declared type, which is how many same-named presenters from different packages can
 * sit side by side here. A call only compiles for a type that has an entry. The different verbs
 * (inject, attach, register, addPresenter and others) are only names, since every method has the
 * same shape.
 */
package app.di;

import app.injection2.ConnectHostPresenter;
import addmenu.MenuPresenter;
import app.bill.presenter.OrderItemPresenter;
import app.bill.presenter.PaymentPresenter;
import app.bill.presenter.UnitListPresenter;
import app.binding.ChargeZendeVoPresenter;
import app.binding.ZendeVoPresenter;
import app.branch.SettingPresenter;
import app.cart.presenter.AreaPresenter;
import app.cart.presenter.BillsPagePresenter;
import app.cart4.AddItemPresenter;
import app.cart4.BillPanelPresenter;
import app.cart4.CartActionPresenter;
import app.cart4.CartExtraHandler;
import app.cart4.CartItemsPresenter;
import app.cart4.CartListPresenter;
import app.cart4.CartListPresenter2;
import app.cart4.CartSearchPresenter;
import app.cart4.MemberPresenter;
import app.cart4.OpenCartPresenter;
import app.cart4.PrintCartPresenter;
import app.cart4.PrinterPresenter;
import app.cart4.SearchPresenter;
import app.cart4.SubmitCodePresenter;
import app.cart5.CartPresenter;
import app.cashdrawer.setting.CashDrawerSettingPresenter;
import app.cashdrawer2.DrawerPresenter;
import app.chain.presenter.ChainShopListPresenter;
import app.chain.presenter.ModifierListPresenter;
import app.charge.ChargePresenter;
import app.charge.contract.PromptPayPresenter;
import app.customamount.CustomAmountPresenter;
import app.customamount.ItemListPresenter;
import app.inventory.InventorySettingPresenter;
import app.inventory.recipe.RecipeHomePresenter;
import app.inventory.recipe.StockItemPresenter;
import app.member.view.MemberListPresenter;
import app.member2.LocationMetaNodesPresenter;
import app.member2.LocationNodesPresenter;
import app.member2.MemberDetailPresenter;
import app.member2.MemberPointPresenter;
import app.member2.UpdateMemberInfoPresenter;
import app.modifier.presenter.ItemModifierListPresenter;
import app.modifier.presenter.ModifierPresenter;
import app.modifier.presenter.ShopDetailPresenter;
import app.presenter.discount.DiscountSelectPresenter;
import app.qrcode.QrCodePresenter;
import app.report.cancelled.DeletedItemsPresenter;
import app.report.tab.SalesReportPresenter;
import app.setting.presenter.AcceptTermsPresenter;
import app.setting.presenter.AddressPresenter;
import app.setting.presenter.AirpaySettingPresenter;
import app.setting.presenter.BillSettingPresenter;
import app.setting.presenter.DistrictPresenter;
import app.setting.presenter.EmailSettingPresenter;
import app.setting.presenter.ItemSearchPresenter;
import app.setting.presenter.OnlineQrMenuPresenter;
import app.setting.presenter.PrinterConnectPresenter;
import app.setting.presenter.PrinterConnectPresenter2;
import app.setting.presenter.PrinterSettingPresenter;
import app.setting.presenter.PrintingListPresenter;
import app.setting.presenter.PrintingReportPresenter;
import app.setting.presenter.PrintingRequestPresenter;
import app.setting.presenter.PrintingSettingPresenter;
import app.setting.presenter.PromptPaySettingPresenter;
import app.setting.presenter.RegionListPresenter;
import app.setting.presenter.RoundingSettingPresenter;
import app.setting.presenter.ServiceChargePresenter;
import app.setting.presenter.SettingItemPresenter;
import app.setting.presenter.ShopProfilePresenter;
import app.setting.presenter.TaxRatePresenter;
import app.setting.presenter.VatInfoPresenter;
import app.staff.presenter.StaffEditPresenter;
import app.staff.presenter.StaffListPresenter;
import app.staff.presenter.StaffVerifyPresenter;
import app.subscription4.ProductListPresenter;
import app.subscription4.SubscriptionPlanPresenter;
import app.sync2.SyncReceiver;
import app.sync3.HostStatusReceiver;
import app.talrano.TalraNoPresenter;
import app.tax.presenter.LinkPresenter;
import app.tax.presenter.TaxListPresenter;
import app.taxinvoice.TaxInvoicePrintPresenter;
import app.taxinvoice.TaxInvoiceSettingPresenter;
import app.zendevo.ZendeVoBillPresenter;
import cashdrawer.CashDrawerSessionPresenter;
import cashdrawer.StartDrawerSessionPresenter;
import com.ixtefen.android.ocha.framework.service.push.PushClient;
import com.ixtefen.android.ocha.presentation.service.MidNightService;
import com.ixtefen.android.ocha.presentation.service.MyFirebaseMessagingService;
import com.ixtefen.android.ocha.presentation.view.activity.HomePresenter;
import com.ixtefen.android.ocha.presentation.view.activity.HostModePresenter;
import com.ixtefen.android.ocha.presentation.view.activity.MainPresenter;
import com.ixtefen.android.ocha.presentation.view.activity.SessionMonitorPresenter;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerPresenter;
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay.AirpayPaymentPresenter;
import com.ixtefen.android.ocha.presentation.view.host.HostPresenter;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryPresenter;
import com.ixtefen.android.ocha.presentation.view.inventory.list.IngredientListPresenter;
import com.ixtefen.android.ocha.presentation.view.notification.NotificationPresenter;
import com.ixtefen.android.ocha.presentation.view.now.billdetail.BillDetailPresenter;
import com.ixtefen.android.ocha.presentation.view.onlineqrcode.OnlineOrderQrCodePresenter;
import com.ixtefen.android.ocha.presentation.view.purchase.PurchasePresenter;
import com.ixtefen.android.ocha.presentation.view.purchase.PurchasePresenter2;
import com.ixtefen.android.ocha.presentation.view.setting.PhoneSettingPresenter;
import com.ixtefen.android.ocha.presentation.view.zendevo.setting.view.ZendeVoSettingPresenter;
import inventory.history.InventoryHistoryPresenter;
import memberedit.MemberEditPresenter;
import presentation.availability.AvailabilityPresenter;
import presentation.availability.CartItemPresenter;
import presentation.availability.ItemPresenter;
import presentation.report.ReportPresenter;
import recipe.ItemManageRecipePresenter;
import report.deleteditems.DeletedItemsReportPresenter;
import report.ui.VoidReportPresenter;
import zendevo.bill.ZendeVoBillAdPresenter;

/**
 * Per-shop injector: fills the presenters, services and receivers that work on one shop's data.
 */
public interface AppInjector {
  /**
   * Not every target is a presenter. This receiver, HostStatusReceiver, PushClient,
   * MidNightService and MyFirebaseMessagingService are filled through the same per-shop interface
   * as the screens.
   */
  void inject(SyncReceiver syncReceiver);

  /**
   * Named injectPushClient rather than inject, so it is not an overload of the inject family, and
   * callers must use this exact name.
   */
  void injectPushClient(PushClient pushClient);

  void injectReceiver(HostStatusReceiver hostStatusReceiver);

  /**
   * attach, register, setPresenter, presenter and the other verbs below all share the inject
   * shape: one argument and no result. The verb alone says nothing more about what the call does.
   */
  void attach(SessionMonitorPresenter sessionMonitorPresenter);

  void register(HostModePresenter hostModePresenter);

  void register(ConnectHostPresenter connectHostPresenter);

  void inject(HomePresenter homePresenter);

  /**
   * Takes app.branch.SettingPresenter, the same type that ComponentInjector.addPresenter accepts,
   * so either the per-shop or the chain-owner injector can fill it. settings.SettingsPresenter and
   * the view.setting SettingPresenter further down are different types.
   */
  void addPresenter(SettingPresenter settingPresenter);

  void addPresenter(DiscountSelectPresenter discountSelectPresenter);

  /**
   * Only CartListPresenter goes through attachCartListPresenter. CartListPresenter2 is a separate
   * type with its own inject overload below, and passing one where the other is expected does not
   * compile.
   */
  void attachCartListPresenter(CartListPresenter cartListPresenter);

  void attachPresenter(CartActionPresenter cartActionPresenter);

  void attachPrinterPresenter(PrinterPresenter printerPresenter);

  void attachPrintingListPresenter(PrintingListPresenter printingListPresenter);

  void inject(OrderItemPresenter orderItemPresenter);

  void inject(ZendeVoPresenter zendeVoPresenter);

  /**
   * Written out in full because this type is not imported.
   */
  void inject(settings.SettingsPresenter settingsPresenter);

  /**
   * Two entry points take AddItemPresenter: this inject overload and injectAddItemPresenter
   * further down. They are separate methods and nothing in the interface ties them together, so
   * callers choose by name.
   */
  void inject(AddItemPresenter addItemPresenter);

  void inject(BillPanelPresenter billPanelPresenter);

  void inject(CartListPresenter2 cartListPresenter2);

  void inject(CartSearchPresenter cartSearchPresenter);

  void inject(PrintCartPresenter printCartPresenter);

  void inject(SearchPresenter searchPresenter);

  void inject(ChainShopListPresenter chainShopListPresenter);

  void inject(ModifierListPresenter modifierListPresenter);

  /**
   * Three ChargePresenter types meet here: the imported app.charge one,
   * app.checkout.print.ChargePresenter on the next line, and the presentation.view.charge one
   * further down. Each is its own overload, chosen by the argument's declared type.
   */
  void inject(ChargePresenter chargePresenter);

  void inject(app.checkout.print.ChargePresenter chargePresenter);

  void inject(MemberListPresenter memberListPresenter);

  void inject(LocationMetaNodesPresenter locationMetaNodesPresenter);

  void inject(LocationNodesPresenter locationNodesPresenter);

  void inject(UpdateMemberInfoPresenter updateMemberInfoPresenter);

  void inject(ItemModifierListPresenter itemModifierListPresenter);

  void inject(OnlineQrMenuPresenter onlineQrMenuPresenter);

  void inject(RegionListPresenter regionListPresenter);

  void inject(SubscriptionPlanPresenter subscriptionPlanPresenter);

  void inject(MainPresenter mainPresenter);

  void inject(com.ixtefen.android.ocha.presentation.view.charge.ChargePresenter chargePresenter);

  void inject(AirpayPaymentPresenter airpayPaymentPresenter);

  /**
   * PurchasePresenter2 and PurchasePresenter, which appears further down, are unrelated parameter
   * types with separate inject overloads.
   */
  void inject(PurchasePresenter2 purchasePresenter2);

  /**
   * CartItemPresenter and ItemPresenter come from presentation.availability, while
   * AvailabilityPresenter from the same package goes through registerPresenter instead of inject.
   */
  void inject(CartItemPresenter cartItemPresenter);

  void inject(ItemPresenter itemPresenter);

  void injectAddItemPresenter(AddItemPresenter addItemPresenter);

  /**
   * DistrictPresenter, and RegionListPresenter through inject above, also have entries of the same
   * name in ComponentInjector, so both injectors accept these two presenters.
   */
  void injectDistrictPresenter(DistrictPresenter districtPresenter);

  void injectItemListPresenter(ItemListPresenter itemListPresenter);

  void injectMemberPresenter(MemberPresenter memberPresenter);

  void injectQrPresenter(OnlineOrderQrCodePresenter onlineOrderQrCodePresenter);

  void injectSubmitCodePresenter(SubmitCodePresenter submitCodePresenter);

  void register(CartExtraHandler cartExtraHandler);

  void registerPresenter(CustomAmountPresenter customAmountPresenter);

  void registerPresenter(ItemManageRecipePresenter itemManageRecipePresenter);

  void setPresenter(UnitListPresenter unitListPresenter);

  /**
   * The charge-side app.charge.contract.PromptPayPresenter.
   * app.setting.presenter.PromptPayPresenter and PromptPaySettingPresenter further down are
   * separate types with their own entries.
   */
  void inject(PromptPayPresenter promptPayPresenter);

  void inject(ChargeZendeVoPresenter chargeZendeVoPresenter);

  void inject(QrCodePresenter qrCodePresenter);

  void inject(StartDrawerSessionPresenter startDrawerSessionPresenter);

  void inject(CartPresenter cartPresenter);

  void inject(OpenCartPresenter openCartPresenter);

  void register(CartItemsPresenter cartItemsPresenter);

  void attachPresenter(MemberEditPresenter memberEditPresenter);

  void inject(ModifierPresenter modifierPresenter);

  void inject(ShopDetailPresenter shopDetailPresenter);

  /**
   * PrinterConnectPresenter2, further down, is a different type and needs its own inject overload.
   */
  void inject(PrinterConnectPresenter printerConnectPresenter);

  void inject(PrinterSettingPresenter printerSettingPresenter);

  void inject(CashDrawerSettingPresenter cashDrawerSettingPresenter);

  void inject(InventorySettingPresenter inventorySettingPresenter);

  void injectStockItemPresenter(StockItemPresenter stockItemPresenter);

  void injectRecipeHomePresenter(RecipeHomePresenter recipeHomePresenter);

  /**
   * Three presenters share the simple name CashDrawerPresenter. The imported view.cashdrawer one
   * comes in here, app.cashdrawer2's through onPermissionsLoaded, and cashdrawer's through inject,
   * so each reaches the injector under a different method name.
   */
  void addPresenter(CashDrawerPresenter cashDrawerPresenter);

  /**
   * In spite of its name, this is another single-argument entry with the inject shape. It is the
   * only way in for app.cashdrawer2.CashDrawerPresenter.
   */
  void onPermissionsLoaded(app.cashdrawer2.CashDrawerPresenter cashDrawerPresenter);

  void inject(DrawerPresenter drawerPresenter);

  void inject(cashdrawer.CashDrawerPresenter cashDrawerPresenter);

  void inject(CashDrawerSessionPresenter cashDrawerSessionPresenter);

  void attachInventoryPresenter(InventoryPresenter inventoryPresenter);

  void inject(PaymentPresenter paymentPresenter);

  void inject(IngredientListPresenter ingredientListPresenter);

  void injectStaffEditPresenter(StaffEditPresenter staffEditPresenter);

  void injectStaffVerifyPresenter(StaffVerifyPresenter staffVerifyPresenter);

  void inject(StaffListPresenter staffListPresenter);

  void inject(TaxListPresenter taxListPresenter);

  void inject(LinkPresenter linkPresenter);

  void injectInventoryHistoryPresenter(InventoryHistoryPresenter inventoryHistoryPresenter);

  /**
   * The imported app.setting.presenter.EmailSettingPresenter. The report-side
   * EmailSettingPresenter further down is a distinct overload.
   */
  void inject(EmailSettingPresenter emailSettingPresenter);

  /**
   * DeletedItemsPresenter from report.cancelled and DeletedItemsReportPresenter from
   * report.deleteditems are unrelated types with separate entries.
   */
  void inject(DeletedItemsPresenter deletedItemsPresenter);

  void inject(SalesReportPresenter salesReportPresenter);

  /**
   * Three ReportPresenter overloads exist: presentation.report's here, then app.report3's and the
   * view.report one below, each spelt out so that the declared type selects the right method.
   */
  void inject(ReportPresenter reportPresenter);

  void inject(VoidReportPresenter voidReportPresenter);

  void inject(app.report3.ReportPresenter reportPresenter);

  void injectDeletedItemsReportPresenter(DeletedItemsReportPresenter deletedItemsReportPresenter);

  void inject(com.ixtefen.android.ocha.presentation.view.report.ReportPresenter reportPresenter);

  void inject(SettingItemPresenter settingItemPresenter);

  void attachPrintingReportPresenter(PrintingReportPresenter printingReportPresenter);

  void addPresenter(TaxInvoiceSettingPresenter taxInvoiceSettingPresenter);

  void inject(MidNightService midNightService);

  void attachPresenter(TaxInvoicePrintPresenter taxInvoicePrintPresenter);

  /**
   * Shares its simple name with app.member.contract.MemberPointPresenter further down, which is a
   * separate overload.
   */
  void inject(MemberPointPresenter memberPointPresenter);

  void inject(AreaPresenter areaPresenter);

  void inject(HostPresenter hostPresenter);

  void inject(PrintingRequestPresenter printingRequestPresenter);

  void inject(PrintingSettingPresenter printingSettingPresenter);

  void injectRoundingSettingPresenter(RoundingSettingPresenter roundingSettingPresenter);

  void injectServiceChargePresenter(ServiceChargePresenter serviceChargePresenter);

  void inject(ProductListPresenter productListPresenter);

  void inject(PurchasePresenter purchasePresenter);

  void inject(MemberDetailPresenter memberDetailPresenter);

  void inject(app.member.contract.MemberPointPresenter memberPointPresenter);

  void inject(NotificationPresenter notificationPresenter);

  void inject(MyFirebaseMessagingService myFirebaseMessagingService);

  /**
   * Named presenter but shaped like every inject method. It is the only entry for
   * ZendeVoBillPresenter, while ZendeVoBillAdPresenter uses inject.
   */
  void presenter(ZendeVoBillPresenter zendeVoBillPresenter);

  void inject(ZendeVoBillAdPresenter zendeVoBillAdPresenter);

  void registerPresenter(AvailabilityPresenter availabilityPresenter);

  void inject(TalraNoPresenter talraNoPresenter);

  void inject(BillDetailPresenter billDetailPresenter);

  void injectMenuPresenter(MenuPresenter menuPresenter);

  void injectVatInfoPresenter(VatInfoPresenter vatInfoPresenter);

  void inject(com.ixtefen.android.ocha.presentation.view.report.EmailSettingPresenter emailSettingPresenter);

  void inject(BillSettingPresenter billSettingPresenter);

  void injectAddressPresenter(AddressPresenter addressPresenter);

  void inject(TaxRatePresenter taxRatePresenter);

  void inject(app.setting.presenter.PromptPayPresenter promptPayPresenter);

  void injectPresenter(PromptPaySettingPresenter promptPaySettingPresenter);

  void injectAirpaySettingPresenter(AirpaySettingPresenter airpaySettingPresenter);

  void inject(AcceptTermsPresenter acceptTermsPresenter);

  /**
   * showSelection is the only entry that takes ItemSearchPresenter. Like the rest, it has one
   * argument and no result.
   */
  void showSelection(ItemSearchPresenter itemSearchPresenter);

  void inject(PhoneSettingPresenter phoneSettingPresenter);

  void inject(ZendeVoSettingPresenter zendeVoSettingPresenter);

  void inject(PrinterConnectPresenter2 printerConnectPresenter2);

  void inject(ShopProfilePresenter shopProfilePresenter);

  void inject(app.setting.presenter.ShopSettingPresenter shopSettingPresenter);

  /**
   * Differs from the imported app.cart4.SearchPresenter, so this overload applies only to the
   * member-contract type.
   */
  void inject(app.member.contract.SearchPresenter searchPresenter);

  void inject(com.ixtefen.android.ocha.presentation.view.setting.SettingPresenter settingPresenter);

  void inject(BillsPagePresenter billsPagePresenter);

  /**
   * The only activity in the list. It is filled through the same overloaded inject as the
   * presenters, so its declared type must be exactly OrdersActivity, or a subtype of it, to
   * resolve here.
   */
  void inject(com.ixtefen.android.ocha.presentation.view.order.OrdersActivity ordersActivity);
}
