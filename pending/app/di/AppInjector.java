package app.di;

import app.bill.presenter.OrderItemPresenter;
import app.bill.presenter.PaymentPresenter;
import app.bill.presenter.UnitListPresenter;
import app.binding.ZendeVoPresenter;
import app.branch.SettingPresenter;
import app.cart4.AddItemPresenter;
import app.cart4.CartSearchPresenter;
import app.cart4.MemberPresenter;
import app.cart4.PrinterPresenter;
import app.cart4.SearchPresenter;
import app.cart4.SubmitCodePresenter;
import app.cart5.CartPresenter;
import app.cashdrawer2.DrawerPresenter;
import app.chain.presenter.ChainShopListPresenter;
import app.chain.presenter.ModifierListPresenter;
import app.customamount.CustomAmountPresenter;
import app.customamount.ItemListPresenter;
import app.inventory.InventorySettingPresenter;
import app.inventory.recipe.RecipeHomePresenter;
import app.inventory.recipe.StockItemPresenter;
import app.member.contract.MemberPointPresenter;
import app.member2.MemberDetailPresenter;
import app.member2.UpdateMemberInfoPresenter;
import app.modifier.presenter.ItemModifierListPresenter;
import app.modifier.presenter.ShopDetailPresenter;
import app.report.cancelled.DeletedItemsPresenter;
import app.report.tab.SalesReportPresenter;
import app.report3.ReportPresenter;
import app.setting.presenter.AcceptTermsPresenter;
import app.setting.presenter.AddressPresenter;
import app.setting.presenter.AirpaySettingPresenter;
import app.setting.presenter.DistrictPresenter;
import app.setting.presenter.ItemSearchPresenter;
import app.setting.presenter.OnlineQrMenuPresenter;
import app.setting.presenter.PrinterConnectPresenter2;
import app.setting.presenter.PrintingListPresenter;
import app.setting.presenter.PrintingSettingPresenter;
import app.setting.presenter.PromptPayPresenter;
import app.setting.presenter.PromptPaySettingPresenter;
import app.setting.presenter.RegionListPresenter;
import app.setting.presenter.RoundingSettingPresenter;
import app.setting.presenter.ServiceChargePresenter;
import app.setting.presenter.SettingItemPresenter;
import app.setting.presenter.ShopProfilePresenter;
import app.setting.presenter.TaxRatePresenter;
import app.setting.presenter.VatInfoPresenter;
import app.staff.presenter.StaffEditPresenter;
import app.staff.presenter.StaffVerifyPresenter;
import app.subscription4.ProductListPresenter;
import app.subscription4.SubscriptionPlanPresenter;
import app.sync3.HostStatusReceiver;
import app.tax.presenter.LinkPresenter;
import app.tax.presenter.TaxListPresenter;
import app.taxinvoice.TaxInvoicePrintPresenter;
import app.taxinvoice.TaxInvoiceSettingPresenter;
import cashdrawer.CashDrawerSessionPresenter;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerPresenter;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryPresenter;
import com.ixtefen.android.ocha.presentation.view.inventory.list.IngredientListPresenter;
import com.ixtefen.android.ocha.presentation.view.now.billdetail.BillDetailPresenter;
import com.ixtefen.android.ocha.presentation.view.onlineqrcode.OnlineOrderQrCodePresenter;
import com.ixtefen.android.ocha.presentation.view.purchase.PurchasePresenter;
import com.ixtefen.android.ocha.presentation.view.report.EmailSettingPresenter;
import com.ixtefen.android.ocha.presentation.view.setting.PhoneSettingPresenter;
import inventory.history.InventoryHistoryPresenter;
import presentation.availability.CartItemPresenter;
import report.deleteditems.DeletedItemsReportPresenter;
import report.ui.VoidReportPresenter;
import settings.SettingsPresenter;

/**
 * Per-shop injector: fills the presenters, services and receivers that work on one shop's data.
 */
public interface AppInjector {
  void inject(AddItemPresenter addItemPresenter);

  void inject(DrawerPresenter drawerPresenter);

  void inject(ItemListPresenter itemListPresenter);

  void inject(InventorySettingPresenter inventorySettingPresenter);

  void inject(ReportPresenter reportPresenter);

  void inject(ShopProfilePresenter shopProfilePresenter);

  void inject(ProductListPresenter productListPresenter);

  void inject(CashDrawerSessionPresenter cashDrawerSessionPresenter);

  void inject(IngredientListPresenter ingredientListPresenter);

  void inject(BillDetailPresenter billDetailPresenter);

  void inject(PurchasePresenter purchasePresenter);

  void inject(EmailSettingPresenter emailSettingPresenter);

  void inject(SettingsPresenter settingsPresenter);

  void inject(OrderItemPresenter orderItemPresenter);

  void inject(PaymentPresenter paymentPresenter);

  void inject(ZendeVoPresenter zendeVoPresenter);

  void inject(CartSearchPresenter cartSearchPresenter);

  void inject(SearchPresenter searchPresenter);

  void inject(ChainShopListPresenter chainShopListPresenter);

  void inject(ModifierListPresenter modifierListPresenter);

  void inject(app.member.contract.SearchPresenter searchPresenter);

  void inject(UpdateMemberInfoPresenter updateMemberInfoPresenter);

  void inject(ItemModifierListPresenter itemModifierListPresenter);

  void inject(ShopDetailPresenter shopDetailPresenter);

  void inject(app.setting.presenter.EmailSettingPresenter emailSettingPresenter);

  void inject(OnlineQrMenuPresenter onlineQrMenuPresenter);

  void inject(PrinterConnectPresenter2 printerConnectPresenter2);

  void inject(PrintingSettingPresenter printingSettingPresenter);

  void inject(PromptPayPresenter promptPayPresenter);

  void inject(RegionListPresenter regionListPresenter);

  void inject(SettingItemPresenter settingItemPresenter);

  void inject(TaxRatePresenter taxRatePresenter);

  void inject(SubscriptionPlanPresenter subscriptionPlanPresenter);

  void inject(TaxListPresenter taxListPresenter);

  void inject(CartItemPresenter cartItemPresenter);

  void inject(MemberPointPresenter memberPointPresenter);

  void inject(DeletedItemsPresenter deletedItemsPresenter);

  void inject(CartPresenter cartPresenter);

  void inject(SalesReportPresenter salesReportPresenter);

  void inject(presentation.report.ReportPresenter reportPresenter);

  void inject(VoidReportPresenter voidReportPresenter);

  void inject(MemberDetailPresenter memberDetailPresenter);

  void inject(LinkPresenter linkPresenter);

  void inject(AcceptTermsPresenter acceptTermsPresenter);

  void injectAddItemPresenter(AddItemPresenter addItemPresenter);

  void injectAirpaySettingPresenter(AirpaySettingPresenter airpaySettingPresenter);

  void injectDeletedItemsReportPresenter(DeletedItemsReportPresenter deletedItemsReportPresenter);

  void injectInventoryHistoryPresenter(InventoryHistoryPresenter inventoryHistoryPresenter);

  void injectItemListPresenter(ItemListPresenter itemListPresenter);

  void injectPresenter(PromptPaySettingPresenter promptPaySettingPresenter);

  void injectRecipeHomePresenter(RecipeHomePresenter recipeHomePresenter);

  void injectRoundingSettingPresenter(RoundingSettingPresenter roundingSettingPresenter);

  void injectServiceChargePresenter(ServiceChargePresenter serviceChargePresenter);

  void injectStockItemPresenter(StockItemPresenter stockItemPresenter);

  void injectVatInfoPresenter(VatInfoPresenter vatInfoPresenter);

  void registerAddItemPresenter(AddItemPresenter addItemPresenter);

  void registerItemListPresenter(ItemListPresenter itemListPresenter);

  void registerPresenter(CustomAmountPresenter customAmountPresenter);

  void addPresenter(CashDrawerPresenter cashDrawerPresenter);

  void addPresenter(SettingPresenter settingPresenter);

  void addPresenter(TaxInvoiceSettingPresenter taxInvoiceSettingPresenter);

  void addPresenter(OnlineOrderQrCodePresenter onlineOrderQrCodePresenter);

  void attachInventoryPresenter(InventoryPresenter inventoryPresenter);

  void attachPresenter(TaxInvoicePrintPresenter taxInvoicePrintPresenter);

  void attachPrinterPresenter(PrinterPresenter printerPresenter);

  void attachPrintingListPresenter(PrintingListPresenter printingListPresenter);

  void injectAddressPresenter(AddressPresenter addressPresenter);

  void injectCustomAmountPresenter(CustomAmountPresenter customAmountPresenter);

  void injectDistrictPresenter(DistrictPresenter districtPresenter);

  void injectMemberPresenter(MemberPresenter memberPresenter);

  void injectStaffEditPresenter(StaffEditPresenter staffEditPresenter);

  void injectStaffVerifyPresenter(StaffVerifyPresenter staffVerifyPresenter);

  void injectSubmitCodePresenter(SubmitCodePresenter submitCodePresenter);

  void setPresenter(UnitListPresenter unitListPresenter);

  void showSelection(ItemSearchPresenter itemSearchPresenter);

  void injectReceiver(HostStatusReceiver hostStatusReceiver);

  void injectQrPresenter(OnlineOrderQrCodePresenter onlineOrderQrCodePresenter);

  void inject(PhoneSettingPresenter phoneSettingPresenter);
}
