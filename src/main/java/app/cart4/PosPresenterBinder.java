/*
 * Static setters that wire each task, printer helper and setting loader into a BillPanelPresenter
 * by writing straight to its non-private fields, one method per field. None of them checks its
 * argument: a null leaves the field null, and a second call overwrites the first value. Several
 * field names differ from their types, so this class is where the mapping can be read, for example
 * CartItemEditTask goes to stagingCustomerSync while CartItemEditTask2 goes to cartItemStore.
 */
package app.cart4;

import app.cart.task.CartChangeCheckTask;
import app.cart.task.CartItemEditTask;
import app.cart.task.CartItemEditTask2;
import app.cart.task.UpdateCartTask;
import app.cart.task.CartListUsecase;
import app.cart.task.CartSaveTask;
import app.cart.task.CartSubmitTask;
import app.cart.task.DateCountTask;
import app.cart.task.GetCartForTableTask;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.cart.task.MergeStagingCartWithUpdatedCartUseCase;
import app.cart.task.ObserveStagingCartUsecase;
import app.cart.task.OrderCountUseCase;
import app.cart.task.SetDineTypeUsecase;
import app.cart.task.SetStagingTableTask;
import app.cart.task.StagingCartUpdateTask;
import app.cart2.CartSaver;
import app.cart2.PrintBillTask;
import app.cart2.SplitBill;
import app.membership.query.AddOrUpdateMemberTask;
import app.membership.query.CartFeeTask;
import app.membership.query.MemberRedeemCalculator;
import app.membership.query.MembershipByIdTask;
import app.zenrorix.usecase.LoadSettingTask;
import app.order.payment.PaymentCidBooleanUseCase;
import app.printing.LoadCartTask;
import app.printing.NewStagingCartTask;
import app.printing.PrinterStatusTask;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;
import com.ixtefen.android.ocha.presentation.helper.ReceiptPrinter2;

/**
 * Field injection helpers for {@link BillPanelPresenter}.
 */
public final class PosPresenterBinder {
  public static void bindDineTypeStore(BillPanelPresenter presenter, SetDineTypeUsecase dineTypeStore) {
    presenter.dineTypeStore = dineTypeStore;
  }

  /**
   * Takes the first CartItemEditTask variant; the second variant is bound by bindCartItemStore, so
   * the two must not be swapped.
   */
  public static void bindStagingCustomerSync(BillPanelPresenter presenter, CartItemEditTask stagingCustomerSync) {
    presenter.stagingCustomerSync = stagingCustomerSync;
  }

  public static void bindAddMemberTask(BillPanelPresenter presenter, AddOrUpdateMemberTask addMemberTask) {
    presenter.addMemberTask = addMemberTask;
  }

  /**
   * OrderCountUseCase here and the DateCountTask of bindTakeAwayOrderStore fill two separate
   * take-away fields.
   */
  public static void bindTakeAwayNoStore(BillPanelPresenter presenter, OrderCountUseCase takeAwayNoStore) {
    presenter.takeAwayNoStore = takeAwayNoStore;
  }

  /**
   * Holds a StagingCartUpdateTask, which is a different type from the UpdateCartTask set by
   * bindUpdateCartTask.
   */
  public static void bindJalraTroLoader(BillPanelPresenter presenter, StagingCartUpdateTask jalraTroLoader) {
    presenter.jalraTroLoader = jalraTroLoader;
  }

  /**
   * SetStagingTableTask goes here, while GetCartForTableTask goes to tableCartTask through
   * bindTableCartTask.
   */
  public static void bindTableCartLoader(BillPanelPresenter presenter, SetStagingTableTask tableCartLoader) {
    presenter.tableCartLoader = tableCartLoader;
  }

  public static void bindPaymentCidTask(BillPanelPresenter presenter, PaymentCidBooleanUseCase paymentCidTask) {
    presenter.paymentCidTask = paymentCidTask;
  }

  public static void bindCartFeeTask(BillPanelPresenter presenter, CartFeeTask cartFeeTask) {
    presenter.cartFeeTask = cartFeeTask;
  }

  /**
   * LoadCartTask is bound here; the similarly named LoadSavedCartToStagingCartUsecase goes to
   * cartSplitStore.
   */
  public static void bindCartSubscribeLoader(BillPanelPresenter presenter, LoadCartTask cartSubscribeLoader) {
    presenter.cartSubscribeLoader = cartSubscribeLoader;
  }

  public static void bindCartSaveTask(BillPanelPresenter presenter, CartSaveTask cartSaveTask) {
    presenter.cartSaveTask = cartSaveTask;
  }

  /**
   * CartSubmitTask, the same type PrinterPresenter uses in submitAndPrint, is stored as
   * cartCommitStore.
   */
  public static void bindCartCommitStore(BillPanelPresenter presenter, CartSubmitTask cartCommitStore) {
    presenter.cartCommitStore = cartCommitStore;
  }

  public static void bindCartChangeCheckTask(BillPanelPresenter presenter, CartChangeCheckTask cartChangeCheckTask) {
    presenter.cartChangeCheckTask = cartChangeCheckTask;
  }

  public static void bindTableCartTask(BillPanelPresenter presenter, GetCartForTableTask tableCartTask) {
    presenter.tableCartTask = tableCartTask;
  }

  public static void bindUpdateCartTask(BillPanelPresenter presenter, UpdateCartTask updateCartTask) {
    presenter.updateCartTask = updateCartTask;
  }

  /**
   * CartListUsecase, which PrinterPresenter uses to refresh carts after a submit, becomes
   * cartListTask.
   */
  public static void bindCartListTask(BillPanelPresenter presenter, CartListUsecase cartListTask) {
    presenter.cartListTask = cartListTask;
  }

  public static void bindTakeAwayOrderStore(BillPanelPresenter presenter, DateCountTask takeAwayOrderStore) {
    presenter.takeAwayOrderStore = takeAwayOrderStore;
  }

  /**
   * CartSaver is stored as cartSelectStore, separate from the CartSaveTask of bindCartSaveTask.
   */
  public static void bindCartSelectStore(BillPanelPresenter presenter, CartSaver cartSelectStore) {
    presenter.cartSelectStore = cartSelectStore;
  }

  /**
   * Same KitchenFailedPrintingRetryTask type that PrinterPresenter uses to resend a failed batch.
   */
  public static void bindKitchenRetryTask(BillPanelPresenter presenter, KitchenFailedPrintingRetryTask kitchenRetryTask) {
    presenter.kitchenRetryTask = kitchenRetryTask;
  }

  /**
   * ReceiptPrinter2 is stored as cartPrintUseCase, separate from the PrintBillTask of
   * bindPrintBillTask.
   */
  public static void bindCartPrintUseCase(BillPanelPresenter presenter, ReceiptPrinter2 cartPrintUseCase) {
    presenter.cartPrintUseCase = cartPrintUseCase;
  }

  public static void bindPrinterStatusTask(BillPanelPresenter presenter, PrinterStatusTask printerStatusTask) {
    presenter.printerStatusTask = printerStatusTask;
  }

  public static void bindRedeemCalculator(BillPanelPresenter presenter, MemberRedeemCalculator redeemCalculator) {
    presenter.redeemCalculator = redeemCalculator;
  }

  /**
   * MembershipByIdTask, the type MemberPresenter uses to load member account info, becomes
   * memberLoader.
   */
  public static void bindMemberLoader(BillPanelPresenter presenter, MembershipByIdTask memberLoader) {
    presenter.memberLoader = memberLoader;
  }

  public static void bindCartSplitStore(BillPanelPresenter presenter, LoadSavedCartToStagingCartUsecase cartSplitStore) {
    presenter.cartSplitStore = cartSplitStore;
  }

  public static void bindShopSettingLoader(BillPanelPresenter presenter, LoadSettingTask shopSettingLoader) {
    presenter.shopSettingLoader = shopSettingLoader;
  }

  /**
   * ObserveStagingCartUsecase is stored as cartTableStore; MemberPresenter uses the same type as
   * its cartSource.
   */
  public static void bindCartTableStore(BillPanelPresenter presenter, ObserveStagingCartUsecase cartTableStore) {
    presenter.cartTableStore = cartTableStore;
  }

  public static void bindStaffDineInSync(BillPanelPresenter presenter, MergeStagingCartWithUpdatedCartUseCase staffDineInSync) {
    presenter.staffDineInSync = staffDineInSync;
  }

  /**
   * NewStagingCartTask is stored under printerStateStore, so look it up by that field name rather
   * than by a cart-related one.
   */
  public static void bindPrinterStateStore(BillPanelPresenter presenter, NewStagingCartTask printerStateStore) {
    presenter.printerStateStore = printerStateStore;
  }

  public static void bindPrintBillTask(BillPanelPresenter presenter, PrintBillTask printBillTask) {
    presenter.printBillTask = printBillTask;
  }

  /**
   * KitchenPrintTask, which PrinterPresenter picks outside host mode, is stored as
   * offlinePrinterService.
   */
  public static void bindOfflinePrinterService(BillPanelPresenter presenter, KitchenPrintTask offlinePrinterService) {
    presenter.offlinePrinterService = offlinePrinterService;
  }

  public static void bindCartItemStore(BillPanelPresenter presenter, CartItemEditTask2 cartItemStore) {
    presenter.cartItemStore = cartItemStore;
  }

  /**
   * KitchenPrintJob, which PrinterPresenter picks in host mode, is stored as onlinePrinterService.
   */
  public static void bindOnlinePrinterService(BillPanelPresenter presenter, KitchenPrintJob onlinePrinterService) {
    presenter.onlinePrinterService = onlinePrinterService;
  }

  public static void bindSplitBillTask(BillPanelPresenter presenter, SplitBill splitBillTask) {
    presenter.splitBillTask = splitBillTask;
  }

  /**
   * SyncWithHostTask from the domain layer is stored as slaveCartTask.
   */
  public static void bindSlaveCartTask(BillPanelPresenter presenter, SyncWithHostTask slaveCartTask) {
    presenter.slaveCartTask = slaveCartTask;
  }
}
