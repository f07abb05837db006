/*
 * Runs the checkout screen from collected payments through kitchen tickets, order creation,
 * optional tax invoice issuing and receipt printing. A charge first needs createOrder, addPayment
 * and usually loadCart, because generateOrder reads the payment list, the member order and the
 * staging cart, and kitchen printing reads the cart pair. charge then either requests Bluetooth
 * scan permission and prints kitchen tickets, or, once kitchenPrinted is set, goes straight to
 * generateOrder. The order-creation callback can hand off to issueInvoiceAndPrint, which may issue
 * an invoice before printReceipt runs. loadSettings and loadVatInfo fill the print limit and VAT
 * state that printReceipt and isVatEnabled read later.
 */
package app.charge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import app.common.Logger2;
import app.common.NetworkUtils2;
import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;
import app.language.AppContextProvider;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.payment2.PaymentRecord;
import app.report.AppLog;
import app.report.OrderBuilder;
import app.report.SessionState;
import app.report.StringUtils;
import app.util.Pair2;
import app.printer.PrinterConfig;
import app.printing.NewStagingCartTask;
import printing.OrderPrintTask;
import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.cart.task.CartChangeCheckTask;
import app.cart.task.CartEventUseCase;
import app.cart.task.CartSplitTask;
import app.cart.task.CreateOrderTask;
import app.cart.task.CreateOrderWithCartInHostServerTask;
import app.cart.task.CreateOrderWithCartTask;
import app.cart.task.NewOrderWithCartId;
import app.cashdrawer3.CashFlowChargeTask;
import app.member.model.OrderMemberData;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.TaxInfoLoader;
import app.order.task.IssueInvoiceTask;
import address.selection.CompactSetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;
import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;
import rx.Subscriber;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.HostErrorException;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FeatureSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.MultiPageReceiptSource;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.PrintDensitySource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.view.charge.vat.VATInvoiceQRCodeActivity;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The view's busy flag blocks a second charge or save while one is running. The progress flag is
 * set when a flow starts and cleared in each callback that ends it.
 */
public class ChargePresenter extends
    BasePresenter<OrderContractView> {

  OrderPrintTask printReceiptTask;
  CachedPrinterUseCase cachedPrinterTask;
  PrinterPrintUseCase deviceTask;
  KitchenPrintTask localPrinterTask;
  KitchenPrintJob remotePrinterTask;
  CashFlowChargeTask cashFlowTask;
  NewStagingCartTask stagingCartTask;
  LoadSettingTask settingsTask;
  KitchenFailedPrintingRetryTask kitchenRetryTask;
  /**
   * Read by generateOrder, saveOrderPayment and checkCartUpdated without null checks, so it must
   * be set before any of them runs.
   */
  public StagingCart stagingCart;
  TaxInfoLoader vatInfoTask;
  PayRewardRule soundPlayer;
  CreateOrderTask orderTask;
  CreateOrderWithCartTask orderAndCartTask;
  CreateOrderWithCartInHostServerTask atomicOrderAndCartTask;
  SyncWithHostTask syncTask;
  CartEventUseCase cartEventTask;
  CartSplitTask cartTask;
  CartChangeCheckTask cartChangeCheckTask;
  IssueInvoiceTask invoiceTask;


  /**
   * Copied onto each tax invoice in charge and saveOrderPayment. PrintReceiptSubscriber sets it to
   * false after an invoice print succeeds, so later invoices are stamped as copies until
   * setOriginalCopy resets it.
   */
  boolean originalCopy = true;
  /**
   * Set only after printKitchen succeeds. Once true, charge skips both the permission request and
   * kitchen printing and goes straight to order creation, so a charge retried after a failed order
   * does not print the tickets twice.
   */
  public boolean kitchenPrinted = false;

  /**
   * vatInfo and vatTaxInfo are both filled by loadVatInfo and stay null until it succeeds, so
   * isVatEnabled returns false before then.
   */
  private TaxInfo vatInfo;
  private TaxStatus vatTaxInfo;
  /**
   * Set by each printReceipt call and read by PrintReceiptSubscriber to decide whether a
   * successful print flips originalCopy.
   */
  boolean printingInvoice;
  /**
   * Receipt print limit taken from settings. Zero means no limit, both before loadSettings
   * delivers and when the setting itself is zero.
   */
  private int maxPrintCount = 0;
  /**
   * Filled by addPayment and read as a whole by generateOrder. Its first record supplies the
   * order-level payment type and reference.
   */
  private List<PaymentRecord> paymentList = new ArrayList<>();
  /**
   * first is the cart and second is the kitchen cart, as handed to the kitchen print task. Both
   * are null until loadCart delivers.
   */
  private Pair2<Cart, Cart> cartPair;
  private OrderMemberData order;

  public ChargePresenter(OrderContractView view) {
    super(view);
  }

  /**
   * Builds the member order that generateOrder later passes to the order task and keeps it in the
   * order field. Total and redeemed points are set only for a positive redemption: 50 sets the
   * total to 50 together with the points, while null, 0 or a negative amount leaves both
   * untouched.
   */
  public OrderMemberData createOrder(long memberId, BigDecimal redeemedMoney, long redeemedPoints) {
    Long paidTime = 0L;
    order = new OrderMemberData(SessionState.getShopId(), memberId, paidTime, paidTime, "",
        OrderStatus.ORDER_STATUS_DEFAULT.id);

    if (redeemedMoney != null && redeemedMoney.compareTo(BigDecimal.ZERO) > 0) {
      order.setTotalAmount(redeemedMoney);
      order.setRedeemPoints(redeemedPoints);
    }
    return order;
  }


  /**
   * Appends one payment line. Split payments call this once per part, and generateOrder later sums
   * tips and collected money over all of them.
   */
  public void addPayment(OrderPaymentType paymentType, BigDecimal moneyToPay,
      BigDecimal moneyRounding, BigDecimal moneyCollected, BigDecimal moneyTips, String paymentReference) {

    PaymentRecord record = new PaymentRecord(paymentType, moneyToPay, moneyRounding,
        moneyCollected, moneyTips, paymentReference);

    paymentList.add(record);
  }

  /**
   * Entry point for paying. The lint suppression is there because printKitchen needs the scan
   * permission, and it is only reached through the permission request's granted callback.
   */
  @SuppressLint("MissingPermission")
  public void charge(final Activity activity,
      final boolean printInvoice, final TaxInvoice taxInvoice, final boolean issueInvoice,
      final boolean closeOnFinish) {
    // Returning early while busy stops a repeated tap from starting a second kitchen print or
    // order.
    if (view.isBusy()) {
      return;
    }
    view.setInProgress(true);

    // Stamps the current original-or-copy state on the invoice before it travels through kitchen
    // printing and order creation.
    if (taxInvoice != null) {
      taxInvoice.originalCopy = originalCopy;
    }

    if (kitchenPrinted) {
      generateOrder(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
    } else {
      // Kitchen printing starts only from the callback passed here.
      PermissionUtils.requestBluetoothScan(activity,
          () -> chargeAfterPermission(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish),
          null);
    }
  }

  /**
   * Prints kitchen tickets through the remote job in host mode and the local task otherwise. A
   * failure or an unsuccessful printer state goes to showPrintFailedDialog; success sets
   * kitchenPrinted and continues to generateOrder.
   */
  @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
  private void printKitchen(final Activity activity,
      final boolean printInvoice, final TaxInvoice taxInvoice, final boolean issueInvoice,
      final boolean closeOnFinish) {


    BasePrintTask printKitchenTask;

    if (OchaApp.getInstance().isHostMode()) {
      printKitchenTask = remotePrinterTask;
    } else {
      printKitchenTask = localPrinterTask;
    }

    // The chosen task instance is reused across charges and retries, so earlier jobs are cleared
    // before composers, retry and carts are set again.
    printKitchenTask.clearPrintJobs();
    printKitchenTask.setPrintComposer(new ReceiptSingleSource());
    printKitchenTask.setLabelComposer(new SingleReceiptPagesSource());
    printKitchenTask.setMultiPageSource(new MultiPageReceiptSource());
    printKitchenTask.setRetryEnabled(true);
    // Null carts are passed when loadCart has not delivered yet.
    printKitchenTask.setCart(cartPair != null ? cartPair.first : null);
    printKitchenTask.setKitchenCart(cartPair != null ? cartPair.second : null);
    printKitchenTask.execute(new Subscriber<KitchenBatchPrintingResultData>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        AppLog.warning("Charge flow printKitchen:" + e.getMessage());

        // A null batch result makes the dialog's retry rerun the whole of printKitchen instead of
        // retrying only the failed jobs.
        showPrintFailedDialog(activity, null, printInvoice, taxInvoice, issueInvoice, closeOnFinish);

      }

      @Override
      public void onNext(KitchenBatchPrintingResultData result) {
        // A null result or a null event counts as success, so the flow continues to order
        // creation. Only an event in a state other than PRINT_SUCCEED is treated as a failure.
        PrinterEvent event = result == null ? null : result.getPrinterEvent();
        AppLog.debug("KitchenPrinter done print: %s... generate order", event);
        if (event != null && event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
          showPrintFailedDialog(activity, result, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
        } else {
          kitchenPrinted = true;
          generateOrder(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
        }
      }
    });
  }

  /**
   * Creates the order and its cart from the collected payments, then hands the result to
   * createPrintCallback. With an empty payment list it returns at once, and nothing else in this
   * method runs.
   */
  private void generateOrder(final Activity activity,
      final boolean printInvoice, final TaxInvoice taxInvoice, final boolean issueInvoice,
      final boolean closeOnFinish) {

    if (paymentList.isEmpty()) {
      return;
    }
    // For example, records with tips 10 and 5 and collected 100 and 50 give totals of 15 and 150.
    BigDecimal total_money_tips = BigDecimal.ZERO;
    BigDecimal total_money_collected = BigDecimal.ZERO;

    OrderPaymentType paymentType = paymentList.get(0).getPaymentType();
    String paymentReferenceNumber = paymentList.get(0).getNote();

    // calc tipsAmount and moneyCollected for record
    for (PaymentRecord record : paymentList) {
      total_money_tips = total_money_tips.add(record.getMoneyTips());
      total_money_collected = total_money_collected.add(record.getMoneyCollected());
    }

    if (OchaApp.getInstance().isHostMode()) {
      AppLog.info(
          "ChargePresenter atomicOrderAndCartTask mStagingCart id " + stagingCart.clientId);
      // Host mode goes through the host-server task. The tax invoice is passed only when
      // CommonHelper.isFeatureAvailable() is true, and null otherwise.
      atomicOrderAndCartTask.setupSplitOrder(paymentList, total_money_tips, total_money_collected,
          paymentType,
          CommonHelper.isFeatureAvailable() ? taxInvoice : null, paymentReferenceNumber, order,
          stagingCart);
      atomicOrderAndCartTask.execute(
          createPrintCallback(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish));
    } else {
      orderAndCartTask.applySplitPayment(paymentList, total_money_tips, total_money_collected,
          paymentType,
          CommonHelper.isFeatureAvailable() ? taxInvoice : null, paymentReferenceNumber, order,
          stagingCart);

      // Saving is turned off only when an invoice is both present and meant to be issued. Every
      // other case saves.
      if (taxInvoice != null && issueInvoice) {
        orderAndCartTask.setShouldSave(false);
      } else {
        orderAndCartTask.setShouldSave(true);
      }
      AppLog.info(
          "ChargePresenter orderAndCartTask mStagingCart id " + stagingCart.clientId);
      orderAndCartTask.execute(
          createPrintCallback(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish));
    }
  }

  /**
   * Builds the subscriber for the order-creation result. It is shared by the host and local paths
   * of generateOrder, and its success branch may hand off to invoice issuing and printing.
   */
  @NonNull
  private Subscriber<NewOrderWithCartId> createPrintCallback(final Activity activity,
      final boolean printInvoice, final TaxInvoice taxInvoice, final boolean issueInvoice,
      final boolean closeOnFinish) {
    return new Subscriber<NewOrderWithCartId>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        view.setInProgress(false);
        AppLog.error(e);
        // Checked in this order: network loss first, then a lost host connection, then host error
        // code 13, which restarts sync without uploading first and shows the outdated-data dialog.
        // Anything else gets a generic toast.
        if (CommonHelper.isNetworkUnavailable(e)) {
          DialogHelper2.showToastById(R.string.oc_error_network);
        } else if (e instanceof HostSvrConnectLostException) {
          DialogHelper2.showError(e);
        } else if (e instanceof HostErrorException && ((HostErrorException) e).getErrorCode() == 13) {
          syncTask.setUploadFirst(false);
          syncTask.resubscribe(true);
          DialogHelper2.showOkDialogWithListener(view.getContext()
              , R.string.oc_error_data_outdated, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                  view.setTitleRes(0);
                }
              });
        } else {
          DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
        }

        view.setInProgress(false);
      }

      @Override
      public void onNext(NewOrderWithCartId result) {
        final OrderDraft newOrder = (result != null) ? result.getOrder() : null;

        // True only when a result arrived without an uploaded order. A null result gives false and
        // skips both the sync message and printing.
        boolean needToSyncData =
            (result != null && result.getUploadedOrder() == null) ? true : false;

        // The cash flow task gets the new order whenever one exists, even when the upload failed.
        if (newOrder != null) {
          view.showOrder(newOrder);
          cashFlowTask.setOrder(newOrder);
          cashFlowTask.resubscribe(false);
        }

        if (needToSyncData) {
          //data upload failed.
          if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
          } else {
            DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
          }
        } else if (newOrder != null && printInvoice) {
          // With the feature on, the invoice is looked up again in the created order by client id.
          // With it off, the caller's invoice is linked to the payment at sequence 0 and to the
          // new order's client id.
          TaxInvoice referenceInvoice = taxInvoice;
          if (referenceInvoice != null) {
            if (CommonHelper.isFeatureAvailable()) {
              referenceInvoice = OrderBuilder.findTaxInvoiceById(taxInvoice.clientId, newOrder);
            } else if (CommonHelper.isFeatureUnavailable() && newOrder.detail != null
                && newOrder.detail.payments != null && !newOrder.detail.payments.isEmpty()) {
              OrderPayment orderPayment = newOrder.detail.findPaymentBySequence(0);
              if (orderPayment != null) {
                referenceInvoice.orderPaymentId = orderPayment.clientId;
                referenceInvoice.orderId = newOrder.clientId;
              }
            }
          }
          // The issueInvoice flag is passed as includeVatEnabled. Returning here leaves progress
          // on, because the printing flow clears it later.
          issueInvoiceAndPrint(activity, newOrder, referenceInvoice, issueInvoice, closeOnFinish);
          return;
        }

        // -1 is sent as the title only when no invoice print was asked for. This covers the
        // null-result and sync-failure cases too.
        if (!printInvoice) {
          view.setTitleRes(-1);
        }

        view.setInProgress(false);
      }
    };
  }


  /**
   * Stores the cart and kitchen cart pair that printKitchen sends to the print task. Errors are
   * left to ProgressSubscriber2.
   */
  public void loadCart() {
    cartTask.execute(new ProgressSubscriber2<Pair2<Cart, Cart>>() {
      @Override
      public void onNext(Pair2<Cart, Cart> cartPair) {
        ChargePresenter.this.cartPair = cartPair;
      }
    });

  }

  /**
   * A blank or missing printer connection id makes the view not cancelable. Otherwise the view is
   * cancelable and the printer is handed to deviceTask, which refreshDevice starts. Load errors
   * are ignored.
   */
  public void loadShop() {
    cachedPrinterTask.executeWithUnsubscribe(new Subscriber<PrinterConfig>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onNext(PrinterConfig printerConfig) {
        if (printerConfig == null || StringUtils.isBlank(printerConfig.connectionId)) {
          view.setCancelable(false);
        } else {
          view.setCancelable(true);
          deviceTask.setPrinter(printerConfig);
        }
      }
    }, true);

  }

  /**
   * Sends the PromptPay setting, rounding type and interval, and the AirPay merchant-linking flag
   * to the view, and stores the print limit that canPrintAgain enforces. A null setting changes
   * nothing.
   */
  public void loadSettings() {
    settingsTask.executeWithUnsubscribe(new Subscriber<CompactSetting>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        AppLog.error(e);
      }

      @Override
      public void onNext(CompactSetting setting) {
        if (setting != null) {
          view.showPromptPaySetting(setting.getPromptPaySetting());
          String type = setting.getShopSettingValue(ShopSettingField.ROUNDING_TYPE);
          String interval = setting.getShopSettingValue(ShopSettingField.ROUNDING_INTERVAL);

          view.showText(type, interval);
          view.setLoading(
              setting.isFeatureEnabled(
                  FeatureSettingField.FEATURE_SETTING_FIELD_AIRPAY_MERCHANT_LINKING.id));

          maxPrintCount = setting.getPrintTimesLimit();
        }
      }
    }, true);
  }

  /**
   * Checks the carts from the event against the one being charged. Only the first cart with a
   * matching client id is checked, and at most one message is shown, in this priority: disabled
   * cart, unweighed item, then a total that differs from the staging cart.
   */
  public void checkCartUpdated(final String cart_id) {
    cartEventTask.execute(new Subscriber<CartEvent>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        AppLog.error(e);
        DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
      }

      @Override
      public void onNext(CartEvent event) {
        if (event == null || event.value == null) {
          return;
        }
        // The event value is cast unchecked to a list of carts, so any other payload type would
        // throw here.
        for (Cart cart : (List<Cart>) event.value) {
          if (cart.clientId.equals(cart_id)) {
            if (!cart.enabled) {
              view.showMessageRes(R.string.oc_label_no_item_checking);
            } else if (cart.hasZeroWeightItem()) {
              view.showMessageRes(R.string.oc_label_unweight_item_checking);
            } else if (stagingCart.totalDisplay.compareTo(
                cart.totalPrice) != 0) {// check cart content is same as running cart
              view.showMessageRes(R.string.oc_label_cart_updated_from_another_device);
            }
            break;
          }
        }

      }
    });
  }

  public void refreshDevice() {
    deviceTask.start();
  }


  public void playChargeSound() {
    soundPlayer
        .play(OchaApp.getInstance().getApplicationContext(), R.raw.charge);
  }

  public void stopChargeSound() {
    soundPlayer.stop(OchaApp.getInstance().getApplicationContext(), R.raw.charge);
  }

  /**
   * Releases every task on teardown. cashFlowTask is set to null instead of unsubscribed, and
   * createPrintCallback's onNext calls it without a null check, so the presenter is not meant to
   * run a charge after this.
   */
  @Override
  public void unsubscribe2() {
    super.unsubscribe2();
    printReceiptTask.unsubscribe();
    cachedPrinterTask.unsubscribe();
    deviceTask.unsubscribe();
    localPrinterTask.unsubscribe();
    remotePrinterTask.unsubscribe();
    kitchenRetryTask.unsubscribe();
    stagingCartTask.unsubscribe();
    settingsTask.unsubscribe();
    vatInfoTask.unsubscribe();
    orderTask.unsubscribe();
    orderAndCartTask.unsubscribe();
    atomicOrderAndCartTask.unsubscribe();
    cashFlowTask = null;
    syncTask.unsubscribe();
    cartEventTask.unsubscribe();
    cartTask.unsubscribe();
    cartChangeCheckTask.unsubscribe();
    invoiceTask.unsubscribe();
  }

  /**
   * Loads local taxes only. The TaxInfo and TaxStatus are stored for isVatEnabled, and the invoice
   * prompt is shown only when TaxInfo is present. onNext reads the pair without a null check.
   */
  public void loadVatInfo() {
    vatInfoTask.setLocalTaxesOnly(true);
    vatInfoTask.execute(new Subscriber<Pair2<TaxInfo, TaxStatus>>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        AppLog.error(e);
        DialogHelper2.showToast(
            AppContextProvider.getString(R.string.oc_error_load_vat_info_failed));
      }

      @Override
      public void onNext(Pair2<TaxInfo, TaxStatus> taxInfoTaxStatusPair2) {
        vatTaxInfo = taxInfoTaxStatusPair2.second;
        vatInfo = taxInfoTaxStatusPair2.first;

        if (vatInfo != null) {
          view.promptInvoiceInfo(vatInfo, vatTaxInfo);
        }

      }
    });
  }


  /**
   * Prints the customer receipt. For a normal receipt with an order, the first valid payment's
   * sequence becomes the copy count and density argument, and the print limit is checked first. An
   * invoice print skips the limit check and keeps sequenceLimit at 0.
   */
  public void printReceipt(final String clientId, final OrderDraft order,
      final TaxInvoice taxInvoice, final String qrUrl, final boolean includeVatEnabled,
      final boolean closeOnFinish) {
    Logger2.INSTANCE.warn("SplitAmountPresenter", "start print receipt.");
    // Both conditions are needed: an invoice with VAT left out still prints as a normal receipt.
    printingInvoice = taxInvoice != null && includeVatEnabled;
    int sequenceLimit = 0;
    if (order != null && !printingInvoice) {
      OrderPayment orderPayment = order.detail.getValidPayments().get(0);
      sequenceLimit = (orderPayment != null) ? orderPayment.sequence : 0;
      // When over the limit, the dialog is dismissed without printing, the screen closes if asked,
      // and progress is cleared.
      if (orderPayment != null && !canPrintAgain(orderPayment.printingCount)) {
        // Close without printing
        view.dismiss();
        if (closeOnFinish) {
          view.setTitleRes(-1);
        }
        view.setInProgress(false);
        return;
      }
    }

    printReceiptTask.reset();
    // Tax is included only when the network is reachable at the moment printing starts.
    printReceiptTask.setIncludeTax(NetworkUtils2.isNetworkAvailable());
    printReceiptTask.setClientId(clientId);
    printReceiptTask.setTaxInvoiceUrl(qrUrl);
    printReceiptTask.setOrder(order);
    int printType;
    // 2 means VAT registered and included, 1 means VAT registered but not included, and 0 means
    // VAT is off, whatever includeVatEnabled says.
    if (isVatEnabled() && includeVatEnabled) {
      printType = 2;
    } else if (isVatEnabled() && !includeVatEnabled) {
      printType = 1;
    } else {
      printType = 0;
    }

    printReceiptTask.setPrintType(printType);
    printReceiptTask
        .setLanguage(OchaApp.getInstance().getLanguage());
    printReceiptTask.setCopyCount(sequenceLimit);
    printReceiptTask.setSkipCharge(printingInvoice);
    printReceiptTask.setPrintFunction(new PrintDensitySource(sequenceLimit, 2));

    view.setInProgress(true);
    printReceiptTask
        .executeWithUnsubscribe(new PrintReceiptSubscriber(this, clientId, order, taxInvoice, qrUrl,
            includeVatEnabled, closeOnFinish), true);
  }

  /**
   * Owners and a limit of 0 are never blocked. With a limit of 3, counts 0, 1 and 2 may print and
   * 3 is refused.
   */
  private boolean canPrintAgain(final int count) {
    if (SessionState.getUserRole().isOwner() || maxPrintCount == 0) {
      return true;
    } else {
      return count < maxPrintCount;
    }
  }

  /**
   * Needs a VAT-registered TaxInfo and an enabled TaxStatus, so it stays false until loadVatInfo
   * succeeds.
   */
  public boolean isVatEnabled() {
    return vatInfo != null && vatInfo.vatRegistered && vatTaxInfo != null
        && vatTaxInfo.isTaxEnabled();
  }


  /**
   * Retries only the jobs recorded in batchResult. Unlike printKitchen, success here does not set
   * kitchenPrinted; it goes straight to generateOrder.
   */
  @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
  public void printKitchenReceipt(final Activity activity,
      final KitchenBatchPrintingResultData batchResult,
      final boolean printInvoice, final TaxInvoice taxInvoice, final boolean issueInvoice,
      final boolean closeOnFinish) {
    view.setInProgress(true);
    kitchenRetryTask.setBatchResult(batchResult);
    kitchenRetryTask.execute(new Subscriber<KitchenBatchPrintingResultData>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        AppLog.error(e);
        showPrintFailedDialog(activity, batchResult, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
      }

      @Override
      public void onNext(KitchenBatchPrintingResultData result) {
        PrinterEvent event = result == null ? null : result.getPrinterEvent();
        AppLog.debug("KitchenPrinter done print: %s... generate order", event);
        if (event != null && event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
          showPrintFailedDialog(activity, result, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
        } else {
          generateOrder(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
        }
      }
    });
  }

  /**
   * Returns Void so it fits the callback form expected by PermissionUtils.requestBluetoothScan.
   */
  private Void chargeAfterPermission(final Activity activity,
      final boolean printInvoice, final TaxInvoice taxInvoice, final boolean issueInvoice,
      final boolean closeOnFinish) {

    printKitchen(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
    return null;
  }

  /**
   * While the session has not expired, a kitchen print failure does not stop the charge: the order
   * is created anyway. Only an expired session shows the error dialog, with a retry action and a
   * continue action.
   */
  private void showPrintFailedDialog(final Activity activity,
      final KitchenBatchPrintingResultData batchResult, final boolean printInvoice,
      final TaxInvoice taxInvoice, final boolean issueInvoice, final boolean closeOnFinish) {

    if (!OchaApp.getInstance().isSessionExpired()) {
      generateOrder(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
    } else {
      view.setInProgress(false);
      DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), null, batchResult,

          new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
              view.setInProgress(true);

              // Without a batch result, or in host mode, the retry reprints everything through
              // printKitchen. Otherwise the scan permission is requested and only the failed jobs
              // are retried.
              if (batchResult == null || OchaApp.getInstance().isHostMode()) {
                printKitchen(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
              } else {
                PermissionUtils.requestBluetoothScan(activity,
                    () -> printKitchenReceiptAfterPermission(activity, batchResult, printInvoice,
                        taxInvoice, issueInvoice, closeOnFinish),
                    null);
              }
            }

            private Void printKitchenReceiptAfterPermission(Activity activity,
                KitchenBatchPrintingResultData batchResult, boolean printInvoice,
                TaxInvoice taxInvoice, boolean issueInvoice, boolean closeOnFinish) {
              printKitchenReceipt(activity, batchResult, printInvoice, taxInvoice, issueInvoice,
                  closeOnFinish);
              return null;
            }


          },

          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The second action ignores the failure and continues to order creation.
              view.setInProgress(true);
              generateOrder(activity, printInvoice, taxInvoice, issueInvoice, closeOnFinish);
            }
          });
    }
  }

  /**
   * Uses the order's own client id as the receipt client id, so order must be non-null.
   */
  private Void printReceiptAfterPermission(final OrderDraft order, final TaxInvoice taxInvoice,
      final String qrUrl, final boolean includeVatEnabled, final boolean closeOnFinish) {
    printReceipt(order.clientId, order, taxInvoice, qrUrl, includeVatEnabled, closeOnFinish);
    return null;
  }

  /**
   * Holds every argument of one printReceipt call, so its dialogs can retry with the same
   * arguments. Progress is cleared on every outcome before any dialog appears.
   */
  static class PrintReceiptSubscriber extends Subscriber<PrinterEvent> {

    final ChargePresenter presenter;
    final String clientId;
    final OrderDraft order;
    final TaxInvoice taxInvoice;
    final String qrUrl;
    final boolean includeVatEnabled;
    final boolean closeOnFinish;

    PrintReceiptSubscriber(ChargePresenter presenter, String clientId, OrderDraft order,
        TaxInvoice taxInvoice, String qrUrl, boolean includeVatEnabled, boolean closeOnFinish) {
      this.presenter = presenter;
      this.clientId = clientId;
      this.order = order;
      this.taxInvoice = taxInvoice;
      this.qrUrl = qrUrl;
      this.includeVatEnabled = includeVatEnabled;
      this.closeOnFinish = closeOnFinish;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
      AppLog.error(e);
      presenter.view.setInProgress(false);
      DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(),
          new PrintRetryClickListener(this), new PrintCancelClickListener(this));
    }

    @Override
    public void onNext(final PrinterEvent event) {
      presenter.view.setInProgress(false);
      // On success, an invoice print flips originalCopy to false, and the screen closes when
      // asked. A missing event or a failed state shows the same retry and cancel dialog as
      // onError.
      if (event != null && event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
        if (presenter.printingInvoice) {
          presenter.originalCopy = false;
        }
        if (closeOnFinish) {
          presenter.view.setTitleRes(-1);
        }
      } else {
        DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(),
            new KitchenRetryClickListener(this), new KitchenCancelClickListener(this));
      }
    }

    /**
     * Inner classes read the receipt arguments from the enclosing subscriber instance and reach
     * the presenter through the stored subscriber.
     */
    class PrintRetryClickListener implements View.OnClickListener {

      final PrintReceiptSubscriber subscriber;

      PrintRetryClickListener(PrintReceiptSubscriber subscriber) {
        this.subscriber = subscriber;
      }

      @Override
      public void onClick(View v) {
        subscriber.presenter.printReceipt(clientId, order, taxInvoice, qrUrl, includeVatEnabled,
            closeOnFinish);
      }
    }

    class PrintCancelClickListener implements View.OnClickListener {

      final PrintReceiptSubscriber subscriber;

      PrintCancelClickListener(PrintReceiptSubscriber subscriber) {
        this.subscriber = subscriber;
      }

      @Override
      public void onClick(View v) {
        // Cancel only closes the screen when closeOnFinish is set and otherwise does nothing. The
        // Kitchen listener pair below behaves the same way.
        if (closeOnFinish) {
          subscriber.presenter.view.setTitleRes(-1);
        }
      }
    }

    class KitchenRetryClickListener implements View.OnClickListener {

      final PrintReceiptSubscriber subscriber;

      KitchenRetryClickListener(PrintReceiptSubscriber subscriber) {
        this.subscriber = subscriber;
      }

      @Override
      public void onClick(View v) {
        subscriber.presenter.printReceipt(clientId, order, taxInvoice, qrUrl, includeVatEnabled,
            closeOnFinish);
      }
    }

    class KitchenCancelClickListener implements View.OnClickListener {

      final PrintReceiptSubscriber subscriber;

      KitchenCancelClickListener(PrintReceiptSubscriber subscriber) {
        this.subscriber = subscriber;
      }

      @Override
      public void onClick(View v) {
        if (closeOnFinish) {
          subscriber.presenter.view.setTitleRes(-1);
        }
      }
    }
  }


  public void setOriginalCopy(boolean originalCopy) {
    this.originalCopy = originalCopy;
  }

  public void stopCartEvents() {
    cartEventTask.unsubscribe();
  }

  /**
   * Saves the payment and always prints a receipt afterwards.
   */
  public void payOrderWithSave(Activity activity, final OrderDraft order, final TaxInvoice taxInvoice,
      final boolean includeVatEnabled, final boolean closeOnFinish) {
    saveOrderPayment(activity, order, taxInvoice, includeVatEnabled, true, closeOnFinish);
  }

  /**
   * Saves payment for an existing order through orderTask. When VAT is included and the order has
   * payments, the invoice is tied to the payment at sequence 0 first. On success it may go on to
   * invoice issuing and printing.
   */
  private void saveOrderPayment(final Activity activity, final OrderDraft order,
      final TaxInvoice taxInvoice, final boolean includeVatEnabled,
      final boolean willPrintReceipt,
      final boolean closeOnFinish) {

    if (view.isBusy()) {
      return;
    }
    view.setInProgress(true);

    TaxInvoice oldTaxInvoice = null;
    if (includeVatEnabled && order != null && order.detail != null && order.detail.payments != null
        && !order.detail.payments.isEmpty()) {
      OrderPayment orderPayment = order.detail.findPaymentBySequence(0);
      if (orderPayment != null) {
        if (taxInvoice != null) {
          taxInvoice.orderPaymentId = orderPayment.clientId;
          taxInvoice.orderId = order.clientId;
          taxInvoice.originalCopy = originalCopy;
        }
        // With the feature on, the payment's previous invoice is kept aside and replaced, so the
        // task receives both the new and the old invoice.
        if (CommonHelper.isFeatureAvailable()) {
          oldTaxInvoice = orderPayment.taxInvoice;
          orderPayment.taxInvoice = taxInvoice;
        }
      }
    }

    // Only a VAT invoice save turns off cart updating. A plain save sends no invoice and updates
    // the cart.
    if (taxInvoice != null
        && includeVatEnabled) {
      orderTask.setOrderData(order, taxInvoice, oldTaxInvoice, stagingCart);
      orderTask.setUpdateCartEnabled(false);
    } else {
      orderTask.setOrderData(order, null, null, stagingCart);
      orderTask.setUpdateCartEnabled(true);
    }

    orderTask.execute(new Subscriber<NewOrderWithCartId>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        AppLog.error(e);
        view.setInProgress(false);
        if (CommonHelper.isNetworkUnavailable(e)) {
          DialogHelper2.showToastById(R.string.oc_error_network);
        } else {
          DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
        }
      }

      @Override
      public void onNext(NewOrderWithCartId result) {
        // Progress is cleared first, even though issueInvoiceAndPrint may turn it on again through
        // printReceipt.
        view.setInProgress(false);

        final OrderDraft order = (result != null) ? result.getOrder() : null;

        boolean needToSyncData =
            (result != null && result.getUploadedOrder() == null) ? true : false;

        final TaxInvoice referenceInvoice;
        if (order != null) {
          if (CommonHelper.isFeatureAvailable() && taxInvoice != null) {
            referenceInvoice = OrderBuilder.findTaxInvoiceById(taxInvoice.clientId, order);
          } else {
            referenceInvoice = taxInvoice;
          }
        } else {
          referenceInvoice = taxInvoice;
        }

        // The receipt flow runs only when the order exists and its upload succeeded. Without
        // printing, the screen closes if closeOnFinish is set.
        if (!needToSyncData && order != null) {
          if (willPrintReceipt) {
            issueInvoiceAndPrint(activity, order, referenceInvoice, includeVatEnabled,
                closeOnFinish);
          } else if (closeOnFinish) {
            view.setTitleRes(-1);
          }
        } else {
          // order missing or data upload failed.
          if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
          } else {
            DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
          }
        }
      }
    });

  }

  /**
   * Issues a tax invoice first only when the feature is unavailable, VAT is included and an
   * invoice exists. Every other case prints the receipt directly, without a QR link.
   */
  private void issueInvoiceAndPrint(final Activity activity, final OrderDraft order,
      final TaxInvoice taxInvoice, final boolean includeVatEnabled,
      final boolean closeOnFinish) {
    if (CommonHelper.isFeatureUnavailable() && includeVatEnabled && taxInvoice != null) {
      Logger2.INSTANCE.warn("SplitAmountPresenter", "start issuing invoice.");
      invoiceTask.setOrder(order);
      invoiceTask.setTaxInvoice(taxInvoice);
      invoiceTask.execute(new Subscriber<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
          String tag = "SplitAmountPresenter";
          // Errors that are not a NetworkException become -1 and take the default branch.
          int errorCode = e instanceof NetworkException ? ((NetworkException) e).getErrorCode()
              : -1;
          Logger2.INSTANCE.error(tag, "issue invoice failed. errorCode=" + errorCode);
          // For 901, 902 and other codes, the dialog's OK prints the receipt without a QR link.
          // For 906, the invalid-tax-id message has no callback, only progress is cleared, and no
          // receipt is printed.
          switch (errorCode) {
            case 901: {
              showErrorDialog(activity, R.string.oc_session_expired_when_issue,
                  (dialog, which) -> retryPrintAfterSessionExpired(activity, order,
                      taxInvoice, includeVatEnabled, closeOnFinish, dialog, which));
              break;
            }

            case 902: {
              showErrorDialog(activity, R.string.oc_not_linked_when_issue,
                  (dialog, which) -> retryPrintAfterNotLinked(activity, order,
                      taxInvoice, includeVatEnabled, closeOnFinish, dialog, which));
              break;
            }

            case 906: {
              view.setInProgress(false);
              showErrorDialog(activity, R.string.oc_invalid_tax_id, null);
              break;
            }

            default: {
              showErrorDialog(activity, R.string.oc_issue_invoice_failed,
                  (dialog, which) -> retryPrintAfterError(activity, order,
                      taxInvoice, includeVatEnabled, closeOnFinish, dialog, which));
            }
          }
        }

        private void retryPrintAfterSessionExpired(final Activity activity,
            final OrderDraft order,
            final TaxInvoice taxInvoice, final boolean includeVatEnabled,
            final boolean closeOnFinish, MaterialDialog dialog, DialogAction which) {
          printInvoiceReceipt(activity, order, taxInvoice, null,
              includeVatEnabled,
              closeOnFinish);
        }

        private void retryPrintAfterNotLinked(final Activity activity,
            final OrderDraft order,
            final TaxInvoice taxInvoice, final boolean includeVatEnabled,
            final boolean closeOnFinish, MaterialDialog dialog, DialogAction which) {
          printInvoiceReceipt(activity, order, taxInvoice, null,
              includeVatEnabled,
              closeOnFinish);
        }

        private void retryPrintAfterError(final Activity activity,
            final OrderDraft order,
            final TaxInvoice taxInvoice, final boolean includeVatEnabled,
            final boolean closeOnFinish, MaterialDialog dialog, DialogAction which) {
          printInvoiceReceipt(activity, order, taxInvoice, null,
              includeVatEnabled,
              closeOnFinish);
        }

        // On success the view reloads, the receipt is printed with the invoice URL, and the QR
        // screen is opened with the URL under the key_url_of_invoice extra.
        @Override
        public void onNext(String url) {
          Logger2.INSTANCE.warn("SplitAmountPresenter", "issue invoice success.");
          view.reload();
          printInvoiceReceipt(activity, order, taxInvoice, url,
              includeVatEnabled, closeOnFinish);
          // show qr code
          Intent intent = new Intent(activity, VATInvoiceQRCodeActivity.class);
          intent.putExtra("key_url_of_invoice", url);
          activity.startActivity(intent);
        }
      });
    } else {
      Logger2.INSTANCE.warn("SplitAmountPresenter", "no need to issue invoice.");
      printInvoiceReceipt(activity, order, taxInvoice, null, includeVatEnabled,
          closeOnFinish);
    }
  }

  /**
   * Asks for the scan permission and prints the receipt only from the granted callback.
   */
  private void printInvoiceReceipt(final Activity activity, final OrderDraft order,
      final TaxInvoice taxInvoice, final String qrUrl, final boolean includeVatEnabled,
      final boolean closeOnFinish) {
    PermissionUtils.requestBluetoothScan(activity,
        () -> printReceiptAfterPermission(order, taxInvoice, qrUrl, includeVatEnabled,
            closeOnFinish),
        null);
  }

  /**
   * Shows a single OK dialog with a red button. The callback may be null, as in the 906 case, and
   * then OK only dismisses it.
   */
  private void showErrorDialog(Activity activity, int contentResId,
      MaterialDialog.SingleButtonCallback callback) {
    MaterialDialog dialog = new MaterialDialog.Builder(activity).content(contentResId)
        .positiveText(R.string.oc_button_ok)
        .positiveColor(activity.getResources().getColor(R.color.oc_btn_red_normal))
        .onPositive(callback).build();
    DialogHelper2.showDialog(dialog);
  }

}
