/*
 * Drives the home screen of the point-of-sale app by turning view requests into runs of its task
 * fields and sending task results back to the view. loadSetting fills the shared compactSetting
 * and shopSetting caches, and its result decides whether the auto-accept and payment-link
 * observers keep running. New auto-accepted carts then go through a print chain that handles one
 * cart at a time. Other methods edit menu grid pages, open tables or saved carts, sync offline
 * transactions, watch host connection and printer state, and pick which subscription alert to
 * show. The getters read the cached settings, so they give their null-setting answers until
 * loadSetting has delivered a value, and unsubscribe2 releases the task subscriptions on teardown.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresPermission;

import app.common.Logger2;
import app.common.NetworkUtils2;


import app.monitor2.StagingCartUseCase;

import delivery3.CartStateSnapshot;

import app.cart.task.LoadSavedCartToStagingCartUsecase;

import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.commonui.helper.SubscriptionChecker;
import app.report.TimeUtils;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FeatureSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus;
import com.ixtefen.android.ocha.domain.interactor.slave.task.NetworkRecoverTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostConnectionStatusTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostRecoverMonitorTask;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.ReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptStreamSource;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.ReceiptPrinter;
import com.ixtefen.android.ocha.presentation.helper.ExtendAlertStatusStore;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.google.firebase.iid.FirebaseInstanceId;

import app.report.AppLog;
import app.report.SessionState;
import core.SettingHelper;
import app.report.FoodySettingsUtils;
import app.report.StringUtils;

import ixrevex.AutoAcceptCartTask;
import ixrevex.CartStateTask;
import ixrevex.LocalCartStateTask;

import printer.bond.AutoConnectSunmiUseCase;

import display.RemoveDividerTask;
import display.StopRefreshTask;

import app.zendevo.task.MonitorZendeVoTouchEventTask;

import app.zendevo.ad2.IntegerHolder;

import grid.AddGridItemsTask;
import grid.AddGridObjectTask;
import app.menu.loader.PageDisable;
import app.menu.loader.MoveItemAction;
import app.menu.loader.ObserveMenuLayoutTask;
import app.menu.loader.LoadStagingMenuDataTask;
import grid.RefreshGridLayoutTask;
import grid.ReloadGridPagesTask;
import app.menu.loader.PageReorder;
import app.menu.loader.PageSwap;
import grid.UpdateGridItemTask;
import app.menu.loader.PageIndexSet;

import app.grid.model.GridItem;
import app.grid.model.MenuLayout;
import app.menu.loader.ObserveGridItemsTask;
import menu.GridItemsView;
import app.grid.model.StagingMenuData;

import host.model.HostInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;



import app.login.LoginStatusTask;
import app.login.LoginTokenFromEventUseCase;

import app.report.DefaultSubscriber;
import evvarix.EvvaRixModel;

import app.alnovan.EvvaRixListUseCase;
import app.alnovan.EvvaRixDetailUseCase;

import app.order.payment.PaymentCompletionStreamUseCase;
import app.order.payment.GetPaymentByCidUseCase;
import app.order.payment.OfflineTransactionsUseCase;

import app.printing3.DeliveryPrintKitchenCartTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.MonitorHostPrintingEventTask;

import pushtoken.UploadTokenUseCase;

import refresh.ObserveRefreshStateTask;

import reminder.StopRemindTask;
import reminder.StopStaffTask;

import rx.Subscriber;

import app.pos.PosRepository;

import address.selection.CompactSetting;
import address.selection.ShopSetting;

import app.zenrorix.usecase.LoadSettingTask;
import settingtask.RefreshStaffTask;

import app.subscription.FreeTrialData;
import app.subscription.ImsDeviceData;
import app.subscription.SubscriptionV2Data;

import app.stream.SubscriptionInfoLoader;

import app.sync.job.DataSyncJob;

import app.common.table.TableShape;

import app.printing.StagingTableTask;

import kotlin.Triple;

/**
 * Task fields have no assignments in this class; the public methods start them through start,
 * execute, resubscribe or executeWithUnsubscribe, and unsubscribe2 releases many of them. The
 * private flags and caches below are written only by callbacks of these tasks and read by the
 * other methods and getters.
 */
public class HomePresenter extends com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.DrawerSessionPresenter<HomeView> {
    LocalCartStateTask syncDeliveryCartsTask;
    MonitorHostPrintingEventTask printerStateTask;
    SubscriptionInfoLoader loadSubscriptionTask;
    DataSyncJob syncDataTask;
    LoginStatusTask appVersionTask;
    AutoAcceptCartTask autoAcceptCartTask;
    DeliveryPrintKitchenCartTask printKitchenCartTask;
    GetPaymentByCidUseCase billTask;
    OfflineTransactionsUseCase offlineTransactionTask;
    app.order.payment.TimedBooleanUseCase syncOfflineTask;
    PosRepository hostSessionManager;
    LogoutTask logoutTask;
    UploadTokenUseCase pushTokenTask;
    PaymentCompletionStreamUseCase airpayLinkTask;
    ObserveRefreshStateTask refreshStateTask;
    EvvaRixListUseCase evvaRixTask;
    EvvaRixDetailUseCase notificationTask;
    StopRefreshTask refreshStopTask;
    StopStaffTask staffStopTask;
    RemoveDividerTask removeDividerTask;
    MonitorZendeVoTouchEventTask zendeVoTouchTask;
    StopRemindTask remindStopTask;
    StagingCartUseCase refreshCartPriceTask;
    ReceiptPrinter receiptPrinter;
    /**
     * Set true only when syncOfflineData starts a sync. It is cleared by that sync's callbacks, or
     * by the offline-transaction observer in checkAppVersion once no offline transactions remain,
     * which then shows the success toast.
     */
    private boolean syncingOfflineData;
    /**
     * Taken from the latest CompactSetting in loadSetting; the item image and price getters read
     * it and return false while it is null.
     */
    private ShopSetting shopSetting;
    /**
     * Holds the latest value loadSetting received and is null before the first one arrives;
     * auto-accept printing, the cart snapshot filter and every settings getter read it at call
     * time.
     */
    private CompactSetting compactSetting;
    /**
     * Guards startAutoAcceptCart so repeated loadSetting results don't stack a second
     * subscription; only the auto-accept-off branch of loadSetting resets it.
     */
    private boolean autoAcceptRunning;
    /**
     * Latest answer from the offline-transaction observer; syncOfflineData shows its failure view
     * only while this is true.
     */
    private boolean checkOfflineTransactions;
    /**
     * Same guard as autoAcceptRunning, for the payment link observer started by
     * loadAirpayLinkState.
     */
    private boolean airpayLinkRunning;
    ObserveMenuLayoutTask gridLayoutTask;
    ObserveGridItemsTask gridItemsTask;
    LoadStagingMenuDataTask gridPageTask;
    PageDisable disableGridPageTask;
    RefreshGridLayoutTask refreshGridLayoutTask;
    ReloadGridPagesTask reloadGridPagesTask;
    PageSwap swapGridPagesTask;
    PageReorder reorderGridPagesTask;
    PageIndexSet updateGridPageTask;
    AddGridObjectTask addGridObjectTask;
    UpdateGridItemTask updateGridItemTask;
    MoveItemAction moveGridItemTask;
    AutoConnectSunmiUseCase deviceInfoTask;
    AddGridItemsTask addGridItemsTask;
    LoadSettingTask loadSettingTask;
    RefreshStaffTask refreshStaffTask;
    LoadSavedCartToStagingCartUsecase cartListTask;
    StagingTableTask openTableTask;
    LoginTokenFromEventUseCase getLoginTokenTask;
    HostConnectionStatusTask hostConnectionTask;
    HostRecoverMonitorTask hostMonitorTask;
    NetworkRecoverTask hostSessionTask;
    CartStateTask ixreVexStateTask;
    app.zenrorix.usecase.CashDrawerStatusCheck cashDrawerStatusCheck;
    app.cashdrawer3.SyncCashSessionWithServer syncCashSessionWithServer;
    app.milavio.CheckShopZendeVoTask checkShopZendeVoTask;
    app.milavio.GetOchaZendeVoAdTask getOchaZendeVoAdTask;
    zendevo.ZendeVoController zendeVoController;
    app.sync.ForceUpdateEnumConfigUseCase forceUpdateEnumConfigUseCase;
    app.order.payment.TimedBooleanUseCase timedBooleanUseCase;
    private boolean onStart = true;

    public HomePresenter(HomeView activityHelper) {
        super(activityHelper);
    }

    /**
     * Subscribes once to the auto-accept stream and keeps the subscription alive across later
     * loadSetting results; each emitted batch goes to printKitchenCarts, which uses up the list as
     * it prints.
     */
    private void startAutoAcceptCart(Activity activity) {
        if (!autoAcceptRunning) {
            autoAcceptRunning = true;
            autoAcceptCartTask.execute(new DefaultSubscriber<List<IxreVex>>() {
                @Override
                public void onNext(List<IxreVex> deliveryCarts) {
                    AppLog.debug("[AutoAcceptCart] get new carts");
                    // The settings are read when carts arrive, not when the task starts. Turning off
                    // the cash drawer or its delivery orders later stops printing without restarting
                    // auto accept.
                    if (FoodySettingsUtils.isSettingsReady(compactSetting)) {
                        printKitchenCarts(activity, deliveryCarts);
                    }
                }
            });
        }
    }

    /**
     * Starts the payment link observer once; each non-null pair gives the view an amount (first)
     * and a text (second), and a null emission is skipped.
     */
    private void loadAirpayLinkState() {
        if (!airpayLinkRunning) {
            airpayLinkRunning = true;
            airpayLinkTask.execute(new DefaultSubscriber<Pair<? extends BigDecimal, ? extends String>>() {

                @Override
                public void onNext(Pair<? extends BigDecimal, ? extends String> state) {
                    if (state != null) {
                        view.showAirpayLinkInfo(state.getFirst(), state.getSecond());
                    }
                }
            });
        }
    }

    /**
     * Prints a batch one cart at a time, starting from the end of the list: with carts [A, B, C]
     * it prints C, and each finished print calls back here to take B, then A. The chain ends when
     * the list is empty or null. The permission lint is suppressed because the actual print call
     * runs only through the Bluetooth-scan helper's callback.
     */
    @SuppressLint("MissingPermission")
    private void printKitchenCarts(Activity context, List<IxreVex> result) {
        AppLog.debug("[AutoAcceptCart] printKitchenCarts");
        if (result != null && !result.isEmpty()) {
            // remove shortens the caller's list in place, which is how the recursion advances; the
            // same list object is passed on to every later step.
            IxreVex cart = (IxreVex) ((ArrayList) result).remove(result.size() - 1);
            PermissionUtils.requestBluetoothScan(context, () -> handlePrintResult(context, cart, result), null);
        }
    }

    /**
     * Runs one cart through the kitchen print task. The task instance is shared by every step of
     * the chain, so its jobs are cleared and its stream providers and cart are set again before
     * each run. It then starts the next cart from both onNext and onError.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    private void printKitchenCart(Activity context, IxreVex cart, List<IxreVex> result) {
        if (cart != null) {
            AppLog.debug("[AutoAcceptCart] print");
            // Without this, jobs left from the previous cart in the chain would remain queued on
            // the reused task.
            printKitchenCartTask.clearPrintJobs();
            printKitchenCartTask.setInputStreamProvider(new ReceiptStreamSource());
            printKitchenCartTask.setInputStreamsProvider(new ReceiptPagesSource());
            printKitchenCartTask.setCart(cart);
            printKitchenCartTask.execute(new DefaultSubscriber<KitchenBatchPrintingResultData>() {
                @Override
                public void onNext(KitchenBatchPrintingResultData returnData) {
                    // The next cart is requested before this result is checked, so a connection or
                    // print failure shows a toast but still lets the rest of the batch print.
                    printKitchenCarts(context, result);
                    // A null result or a result without a printer event produces no message; only
                    // the two failure states below show a toast.
                    PrinterEvent printerEvent = returnData == null ? null : returnData.getPrinterEvent();
                    if (printerEvent != null) {
                        switch (printerEvent.getState()) {
                            case PRINT_SUCCEED:
                                AppLog.debug("[Printer] success");
                                break;
                            case CONNECT_FAILED:
                                DialogHelper2.showToastById(com.ochapos.th.R.string.oc_error_printer_connect_failed);
                                break;
                            case PRINT_FAILED:
                                DialogHelper2.showToastById(com.ochapos.th.R.string.oc_error_printer_connect_failed);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Shows the mapped error text when it isn't empty and a generic message
                    // otherwise; the chain then goes on with the remaining carts.
                    String errorMsg = ErrorMessages.getMessage(e);
                    if (!StringUtils.isEmpty(errorMsg)) {
                        DialogHelper2.showToast(errorMsg);
                    } else {
                        DialogHelper2.showToastById(com.ochapos.th.R.string.oc_label_something_went_wrong);
                    }
                    printKitchenCarts(context, result);
                }
            });
        }
    }


    /**
     * Loads the compact settings and applies them. The cache is updated first, then auto accept
     * and the payment link observer are turned on or off to match, and finally the shop settings
     * and store visibility are pushed to the view. Each call re-applies this, so a later settings
     * emission can switch either observer on or off.
     */
    public void loadSetting(Activity activity) {
        Logger2.info("HomePresenter", "loadSetting");
        loadSettingTask.execute(new Subscriber<CompactSetting>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.INSTANCE.errorWithThrowable("HomePresenter", "loadSetting failed", e);
                DialogHelper2.showToastById(com.ochapos.th.R.string.oc_error_update_open_bill_failed);
            }

            @Override
            public void onNext(CompactSetting setting) {
                // Stored before the null check, so a null emission clears the cache and the
                // getters fall back to their null answers.
                compactSetting = setting;
                if (setting != null) {
                    if (FoodySettingsUtils.isAutoAcceptForDevice(compactSetting)) {
                        startAutoAcceptCart(activity);
                    } else {
                        // Unsubscribing and clearing the flag together lets a later emission with
                        // auto accept on start a fresh subscription through startAutoAcceptCart.
                        autoAcceptCartTask.unsubscribe();
                        autoAcceptRunning = false;
                    }
                    if (compactSetting.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_AIRPAY_MERCHANT_LINKING.id)) {
                        loadAirpayLinkState();
                    } else {
                        // Same pairing as for auto accept: the flag is cleared so
                        // loadAirpayLinkState can subscribe again later.
                        airpayLinkTask.unsubscribe();
                        airpayLinkRunning = false;
                    }
                    shopSetting = setting.getShopSetting();
                    view.showShopSettings(setting);
                    // Store visibility follows whether these settings can receive delivery orders.
                    view.setStoreVisible(FoodySettingsUtils.canReceiveDeliveryOrders(setting));
                }
            }
        });
    }

    /**
     * Loads the payment by client id and reports only whether it has any succeeded refunds; errors
     * are ignored, so the view gets no callback then.
     */
    public void loadBillDetail(String cid) {
        billTask.setPaymentCid(cid);
        billTask.executeWithUnsubscribe(new Subscriber<OrderDraft>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(OrderDraft orderDraft) {
                // A null draft, a null detail or an empty refund list all give false; a detail
                // with one succeeded refund gives true.
                boolean hasRefund = (orderDraft != null && orderDraft.detail != null) && !orderDraft.detail.getSucceededRefunds().isEmpty();
                view.onRefundStateLoaded(hasRefund);
            }
        }, true);
    }

    /**
     * Restarts the delivery cart sync and replaces any earlier cart-state observer, so repeated
     * calls leave a single subscriber. Snapshots reach the view only while the current settings
     * report the integration, and that check is made per snapshot.
     */
    public void observeCartCount() {
        syncDeliveryCartsTask.resubscribe(true);
        ixreVexStateTask.unsubscribe();
        ixreVexStateTask.execute(new DefaultSubscriber<CartStateSnapshot>() {
            @Override
            public void onNext(CartStateSnapshot snapshot) {
                if (snapshot != null && FoodySettingsUtils.isFoodyIntegrated(compactSetting)) {
                    view.showCartSnapshot(snapshot);
                }
            }
        });
    }

    /**
     * Swaps the two page sequences given and starts the swap task; saveGridPages runs the reorder
     * task separately.
     */
    public void setPageIndexes(int from, int to) {
        swapGridPagesTask.setSequences(from, to);
        swapGridPagesTask.start();
    }

    public void saveGridPages() {
        reorderGridPagesTask.start();
    }

    /**
     * The argument is passed to the task as a page sequence.
     */
    public void setPageDisabled(int check) {
        disableGridPageTask.setSequence(check);
        disableGridPageTask.start();
    }

    /**
     * Loads the saved cart with this client id into the staging cart and takes only its first
     * emission. The home screen switches to the cart's dine type and first tab only when the cart
     * is new and enabled; a null, old or disabled cart shows the bill-not-found toast instead.
     */
    public void loadCartFromTable(String cartClientId) {
        cartListTask.setSavedCartId(cartClientId);
        cartListTask.setTakeFirst(true);
        cartListTask.executeWithUnsubscribe(new Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error("HomePresenter", e);
            }

            @Override
            public void onNext(StagingCart cart) {
                if (cart != null && cart.isNew() && cart.enabled) {
                    ((HomeActivity) view).switchDineType(cart.dineType);
                    ((HomeActivity) view).selectTab(0);
                } else {
                    DialogHelper2.showToastById(com.ochapos.th.R.string.label_bill_no_exist);
                }
            }
        }, true);
    }

    /**
     * Turns a cart into the id and opened flag used by openTableOrCart; with no cart it passes a
     * null id and false, which opens the table if one is given.
     */
    public void openCartOrTable(TableShape table, Cart cart) {
        if (cart != null) {
            openTableOrCart(table, cart.clientId, cart.isNew());
        } else {
            openTableOrCart(table, null, false);
        }
    }

    /**
     * Opens the table itself when a table is given and either no cart id is present or the bill
     * isn't an opened-bill table. For example, a table with an empty id opens the table in dine-in
     * on tab 0, and a table with id "c1" and true loads cart "c1". With no table, the cart id is
     * always loaded, even when it is null.
     */
    public void openTableOrCart(TableShape table, String cartClientId, boolean isOpenedBillTable) {
        if (table != null && (TextUtils.isEmpty(cartClientId) || !isOpenedBillTable)) {
            openTableTask.setTableData(table);
            openTableTask.resubscribe(true);
            ((HomeActivity) view).switchDineType(DineType.DINE_IN.id);
            ((HomeActivity) view).selectTab(0);
            return;
        }
        loadCartFromTable(cartClientId);
    }

    public void removeDivider(int item) {
        removeDividerTask.setPosition(item);
        removeDividerTask.start();
    }

    /**
     * Starts a manual offline-transaction sync. With no network it shows a toast and returns
     * before the flag or the view is touched. Otherwise it marks syncing, shows the syncing state,
     * and turns off the task's timeout for this run. The result clears the syncing state and
     * either reports success and hides the offline banner, or shows the failure view only while
     * offline transactions are known to exist.
     */
    public void syncOfflineData() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastResWithIcon(com.ochapos.th.R.string.oc_error_network, com.ochapos.th.R.drawable.oc_ic_no_connect);
            return;
        }
        syncingOfflineData = true;
        view.showSyncing(true);
        syncOfflineTask.setTimeoutEnabled(false);
        syncOfflineTask.executeWithUnsubscribe(new DefaultSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean completed) {
                syncingOfflineData = false;
                view.showSyncing(syncingOfflineData);
                if (completed) {
                    DialogHelper2.showToastResWithIcon(com.ochapos.th.R.string.offline_sync_success, com.ochapos.th.R.drawable.oc_selected);
                    view.showOfflineTransactions(false);
                } else {
                    if (checkOfflineTransactions) {
                        view.showOfflineSyncFailed();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                syncingOfflineData = false;
                view.showSyncing(syncingOfflineData);
                Logger2.error("HomePresenter", e);
                // A network-unavailable error shows the network toast whether or not offline
                // transactions exist; other errors fall back to the same rule as a false result.
                if (CommonHelper.isNetworkUnavailable(e)) {
                    DialogHelper2.showToastResWithIcon(com.ochapos.th.R.string.oc_error_network, com.ochapos.th.R.drawable.oc_ic_no_connect);
                } else {
                    if (checkOfflineTransactions) {
                        view.showOfflineSyncFailed();
                    }
                }
            }
        }, true);
    }

    /**
     * Passes the notification id to the detail task and starts it; the result isn't observed here.
     */
    public void updateNotification(int notificationId) {
        notificationTask.setNotificationId(notificationId);
        notificationTask.start();
    }

    /**
     * Reads the current push token from the Firebase instance id and hands it to the upload task.
     */
    public void updatePushToken() {
        pushTokenTask.setUploadToken(FirebaseInstanceId.getInstance().getToken());
        pushTokenTask.start();
    }

    /**
     * Adds a discount object to the grid through the shared add-object task; addExtraFee uses the
     * same task with the extra-fee type.
     */
    public void addGridItem(int category, String item) {
        addGridObjectTask.setObject(category, item, GridLayoutObjectType.GRID_DISCOUNT);
        addGridObjectTask.start();
    }

    /**
     * Teardown counterpart of onCreateLog, and the logged hashCode lets the two lines be matched.
     * The parent's subscriptions are released first, then each task listed here is unsubscribed.
     */
    @Override
    public void unsubscribe2() {
        Logger2.info("HomePresenter", "onDestroy," + hashCode());
        super.unsubscribe2();
        gridLayoutTask.unsubscribe();
        gridPageTask.unsubscribe();
        disableGridPageTask.unsubscribe();
        refreshGridLayoutTask.unsubscribe();
        reloadGridPagesTask.unsubscribe();
        swapGridPagesTask.unsubscribe();
        reorderGridPagesTask.unsubscribe();
        updateGridPageTask.unsubscribe();
        addGridObjectTask.unsubscribe();
        addGridItemsTask.unsubscribe();
        deviceInfoTask.unsubscribe();
        updateGridItemTask.unsubscribe();
        loadSettingTask.unsubscribe();
        refreshStaffTask.unsubscribe();
        cartListTask.unsubscribe();
        getLoginTokenTask.unsubscribe();
        hostConnectionTask.unsubscribe();
        hostMonitorTask.unsubscribe();
        hostSessionTask.unsubscribe();
        ixreVexStateTask.unsubscribe();
        syncDeliveryCartsTask.unsubscribe();
        printerStateTask.unsubscribe();
        loadSubscriptionTask.unsubscribe();
        syncDataTask.unsubscribe();
        appVersionTask.unsubscribe();
        autoAcceptCartTask.unsubscribe();
        billTask.unsubscribe();
        // Offline-transaction subscriptions are cleared before the task itself is unsubscribed.
        offlineTransactionTask.clearSubscriptions();
        offlineTransactionTask.unsubscribe();
        syncOfflineTask.unsubscribe();
        pushTokenTask.unsubscribe();
        airpayLinkTask.unsubscribe();
        refreshStateTask.unsubscribe();
        evvaRixTask.unsubscribe();
        notificationTask.unsubscribe();
        refreshStopTask.unsubscribe();
        remindStopTask.unsubscribe();
        staffStopTask.unsubscribe();
        removeDividerTask.unsubscribe();
        zendeVoTouchTask.unsubscribe();
        refreshCartPriceTask.unsubscribe();
        zendeVoController.unsubscribe();
        checkShopZendeVoTask.unsubscribe();
        getOchaZendeVoAdTask.unsubscribe();
    }

    /**
     * Same path as addGridItem, but the object is stored with the extra-fee grid type.
     */
    public void addExtraFee(int fee, String update) {
        addGridObjectTask.setObject(fee, update, GridLayoutObjectType.GRID_EXTRA_FEE);
        addGridObjectTask.start();
    }

    /**
     * Reads the device brand and model from system properties and passes them to the printer
     * auto-connect task, which is then restarted. Every failure, including one thrown while
     * reading the properties, is caught and only logged.
     */
    public void loadDeviceInfo() {
        try {
            String brand = SystemProperties.get("ro.product.brand");
            String model = SystemProperties.get("ro.product.model");
            deviceInfoTask.updateSunmiModel(brand, model);
            deviceInfoTask.resubscribe(true);
        } catch (Throwable throwable) {
            Logger2.error("HomePresenter", throwable);
        }
    }

    /**
     * Adds the selected items through the parent's subscribe helper while the loading indicator is
     * shown. onNext, onCompleted and onError all hide the indicator, and an error also shows the
     * add-item error toast.
     */
    public void addGridItems(List<String[]> selected) {
        view.setLoadingVisible(true);
        addGridItemsTask.setItems(selected);
        subscribe(addGridItemsTask, new Subscriber() {

            @Override
            public void onCompleted() {
                view.setLoadingVisible(false);
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error("HomePresenter", e);
                view.setLoadingVisible(false);
                DialogHelper2.showToastById(com.ochapos.th.R.string.oc_error_add_grid_item);
            }

            @Override
            public void onNext(Object o) {
                view.setLoadingVisible(false);
            }
        });
    }

    /**
     * Chooses one subscription alert from the software subscription, hardware rental and free
     * trial states saved at login. The result is a pair of alert type and source, and it is then
     * trimmed by the user role and by the once-a-day rule before it goes to the view. With no view
     * it returns at once.
     */
    public void checkExtendAlertType() {
        Logger2.info("HomePresenter", "checkExtendAlertType");
        if (view == null) {
            Logger2.info("HomePresenter", "checkExtendAlertType: view is null");
            return;
        }
        Context context = view.getContext();
        // Each missing part of the login response is swapped for its companion default instance,
        // so the checker always gets three non-null inputs.
        SubscriptionV2Data subscriptionData = SessionState.getLoginResponse().subscription;
        if (subscriptionData == null) {
            Logger2.info("HomePresenter", "checkExtendAlertType: software is null");
            subscriptionData = SubscriptionV2Data.Companion.getInstance();
        }
        ImsDeviceData deviceData = SessionState.getLoginResponse().hardwareRental;
        if (deviceData == null) {
            Logger2.info("HomePresenter", "checkExtendAlertType: hardware is null");
            deviceData = ImsDeviceData.Companion.getInstance();
        }
        FreeTrialData freeTrialData = SessionState.getLoginResponse().freeTrial;
        if (freeTrialData == null) {
            Logger2.info("HomePresenter", "checkExtendAlertType: freeTrial is null");
            freeTrialData = FreeTrialData.Companion.getInstance();
        }
        SubscriptionChecker helper = new SubscriptionChecker(
                context,
                subscriptionData,
                deviceData,
                freeTrialData
        );
        // The first value is the alert type, where null means no alert. The second is set to 0 on
        // software branches, 1 on hardware branches and 2 on free-trial branches.
        Pair<SubscriptionAlertType, Integer> alertTypePair;
        // When a software subscription is needed, the software or free-trial result is computed
        // first, and the hardware checks below may then replace it.
        if (helper.needsSoftwareSubscription()) {
            Logger2.info("HomePresenter", "need software subscription");
            if (helper.isFreeTrialUnavailable()) {
                Logger2.info("HomePresenter", "no free trial");
                if (helper.isSoftwareBlocked()) {
                    Logger2.info("HomePresenter", "need immediate software block");
                    alertTypePair = new Pair<>(SubscriptionAlertType.BLOCKED, 0);
                } else if (helper.isSoftwareWarning()) {
                    Logger2.info("HomePresenter", "need immediate software warning");
                    alertTypePair = new Pair<>(SubscriptionAlertType.WARNING, 0);
                } else if (helper.isSoftwareReminder()) {
                    Logger2.info("HomePresenter", "need immediate software reminder");
                    alertTypePair = new Pair<>(SubscriptionAlertType.REMIND, 0);
                } else {
                    Logger2.info("HomePresenter", "no need immediate software subscription");
                    alertTypePair = new Pair<>(null, 0);
                }
            } else {
                Logger2.info("HomePresenter", "has free trial");
                // A free-trial reminder wins outright as (REMIND, 2); otherwise an existing
                // software subscription gives a warning or a block with source 0, and none at all
                // gives (BLOCKED, 2).
                if (helper.isFreeTrialReminder()) {
                    Logger2.info("HomePresenter", "need immediate free trial reminder");
                    alertTypePair = new Pair<>(SubscriptionAlertType.REMIND, 2);
                } else {
                    Logger2.info("HomePresenter", "need immediate software subscription");
                    if (helper.hasSoftwareSubscription()) {
                        if (helper.isSoftwareWarning()) {
                            Logger2.info("HomePresenter", "need immediate software warning");
                            alertTypePair = new Pair<>(SubscriptionAlertType.WARNING, 0);
                        } else {
                            Logger2.info("HomePresenter", "need immediate software block");
                            alertTypePair = new Pair<>(SubscriptionAlertType.BLOCKED, 0);
                        }
                    } else {
                        Logger2.info("HomePresenter", "no need immediate free trial reminder");
                        alertTypePair = new Pair<>(SubscriptionAlertType.BLOCKED, 2);
                    }
                }
            }

            // Merges the hardware result into the software one. A hardware block replaces any
            // non-blocked alert, so a software block keeps its own source. A hardware warning
            // replaces no alert, or a warning when the checker says it should override. A hardware
            // reminder replaces the cases listed in the condition below.
            if (helper.needsHardwareSubscription()) {
                Logger2.info("HomePresenter", "need hardware subscription");
                if (helper.isHardwareBlocked()) {
                    Logger2.info("HomePresenter", "need immediate hardware subscription");
                    if (alertTypePair.getFirst() != SubscriptionAlertType.BLOCKED) {
                        Logger2.info("HomePresenter", "replace with hardware block");
                        alertTypePair = new Pair<>(SubscriptionAlertType.BLOCKED, 1);
                    }
                } else if (helper.isHardwareWarning()) {
                    Logger2.info("HomePresenter", "need immediate hardware warning");
                    if (alertTypePair.getFirst() == null || (alertTypePair.getFirst() == SubscriptionAlertType.WARNING && helper.shouldHardwareWarningOverride())) {
                        Logger2.info("HomePresenter", "replace with hardware warning");
                        alertTypePair = new Pair<>(SubscriptionAlertType.WARNING, 1);
                    }
                } else if (helper.isHardwareReminder()) {
                    Logger2.info("HomePresenter", "need immediate hardware reminder");
                    // Example: a software (WARNING, 0) plus a hardware reminder becomes (REMIND,
                    // 1) with no further check. A software (REMIND, 0) needs
                    // shouldHardwareReminderOverrideSoftware, and a free-trial (REMIND, 2) needs
                    // shouldHardwareReminderOverrideFreeTrial.
                    if (alertTypePair.getFirst() == null ||
                            (alertTypePair.getFirst() == SubscriptionAlertType.WARNING && alertTypePair.getSecond() == 0) ||
                            (alertTypePair.getFirst() == SubscriptionAlertType.REMIND && alertTypePair.getSecond() == 0 && helper.shouldHardwareReminderOverrideSoftware()) ||
                            (alertTypePair.getFirst() == SubscriptionAlertType.REMIND && alertTypePair.getSecond() == 2 && helper.shouldHardwareReminderOverrideFreeTrial())) {
                        Logger2.info("HomePresenter", "replace with hardware reminder");
                        alertTypePair = new Pair<>(SubscriptionAlertType.REMIND, 1);
                    }
                }
            }
        } else {
            // Without a software need, only the hardware state counts, and the source is 1
            // whenever hardware is needed even if no alert is chosen; with neither need the result
            // is (null, 0).
            Logger2.info("HomePresenter", "no need soft ware subscription");
            if (helper.needsHardwareSubscription()) {
                Logger2.info("HomePresenter", "need hardware subscription");
                if (helper.isHardwareBlocked()) {
                    Logger2.info("HomePresenter", "need immediate hardware subscription");
                    alertTypePair = new Pair<>(SubscriptionAlertType.BLOCKED, 1);
                } else if (helper.isHardwareWarning()) {
                    Logger2.info("HomePresenter", "need immediate hardware warning");
                    alertTypePair = new Pair<>(SubscriptionAlertType.WARNING, 1);
                } else if (helper.isHardwareReminder()) {
                    Logger2.info("HomePresenter", "need immediate hardware reminder");
                    alertTypePair = new Pair<>(SubscriptionAlertType.REMIND, 1);
                } else {
                    Logger2.info("HomePresenter", "no need immediate hardware subscription");
                    alertTypePair = new Pair<>(null, 1);
                }
            } else {
                Logger2.info("HomePresenter", "no need hardware subscription");
                alertTypePair = new Pair<>(null, 0);
            }
        }

        // For roles that can't extend a subscription: every warning is dropped, and free-trial
        // results change. (REMIND, 2) becomes (null, 2), and (BLOCKED, 2) becomes (BLOCKED, 0) so
        // the block is still shown, now as a software block. For example, (WARNING, 1) becomes
        // (null, 1), while (BLOCKED, 1) is unchanged.
        if (!SessionState.getUserRole().canExtendSubscription()) {
            Logger2.info("HomePresenter", "user role type is not allowed to extend subscription");
            if (alertTypePair.getFirst() == SubscriptionAlertType.WARNING) {
                alertTypePair = new Pair<>(null, alertTypePair.getSecond());
            }
            if (alertTypePair.getSecond() == 2) {
                if (alertTypePair.getFirst() == SubscriptionAlertType.REMIND) {
                    alertTypePair = new Pair<>(null, alertTypePair.getSecond());
                } else if (alertTypePair.getFirst() == SubscriptionAlertType.BLOCKED) {
                    Logger2.info("HomePresenter", "user role type replace with software subscription");
                    alertTypePair = new Pair<>(alertTypePair.getFirst(), 0);
                }
            }
        }
        ExtendAlertStatusStore info = ExtendAlertStatusStore.Companion.get(context);
        // Times are in seconds, so the window is 86400. Both the type and the source must match
        // the stored ones; an alert last shown 3600 seconds ago with the same pair is suppressed,
        // and one with a different source is shown.
        long currentTime = TimeUtils.currentTimeSeconds();
        // the same alert is shown at most once per 24 hours
        if ((info.getLastAlertType() == alertTypePair.getFirst() && info.getLastRestrictionType() == alertTypePair.getSecond()) && (currentTime - info.getLastAlertTimestamp() < 24 * 3600L)) {
            Logger2.info("HomePresenter", "same alert has been showed today");
            // Only the type is cleared; the source still reaches the view.
            alertTypePair = new Pair<>(null, alertTypePair.getSecond());
        }
        view.showSubscriptionAlert(alertTypePair.getFirst(), alertTypePair.getSecond(), 0L);
    }

    public void updateGridPage(int page) {
        updateGridPageTask.setPageIndex(page);
        updateGridPageTask.start();
    }

    /**
     * The parameters arrive as page, from, to, but configure takes them as from, to, page.
     */
    public void moveGridItem(int page, int from, int to) {
        moveGridItemTask.configure(from, to, page);
        moveGridItemTask.start();
    }

    /**
     * Sets the item id at a position on the given page and starts the update task.
     */
    public void updateGridItem(int page, String itemId, int position) {
        updateGridItemTask.setItem(page, itemId, position);
        updateGridItemTask.start();
    }

    /**
     * Watches the host connection only when the host switch equals 1, and then tells the view only
     * about DISCONNECTED. The host-info monitor below always runs, whatever the switch value.
     */
    public void checkHostStatus(HostInfo hostInfo) {
        if (hostInfo != null && hostInfo.hostEnableSwitch == 1) {
            hostConnectionTask.executeWithUnsubscribe(new Subscriber<HostConnectionStatus>() {
                @Override
                public void onNext(HostConnectionStatus s) {
                    AppLog.debug("[HomePagePresenter] Monitor connection status:  Host Connection Status change to: " + s);
                    if (s == HostConnectionStatus.DISCONNECTED) {
                        view.onHostDisconnected();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger2.error("HomePresenter", e);
                }

                @Override
                public void onCompleted() {

                }
            }, true);
        }

        // The callback's hostInfo hides the method parameter and is the monitored value. For an
        // enabled host, the last connected IP is saved. In host mode the network-recover task is
        // then restarted with this device's local IP; outside host mode the view is told the host
        // is unavailable. A null or disabled host reports unavailability only in host mode.
        hostMonitorTask.executeWithUnsubscribe(new Subscriber<HostInfo>() {
            @Override
            public void onNext(HostInfo hostInfo) {
                view.showHostInfo(hostInfo);
                if (hostInfo != null && hostInfo.isEnabled()) {
                    CommonHelper.setLastConnectedHostIp(OchaApp.getInstance(), hostInfo.hostIP);
                    if (OchaApp.getInstance().isHostMode()) {
                        hostSessionTask.setHostIp(NetworkUtils2.getLocalIpAddress());
                        hostSessionTask.setHostInfo(hostInfo);
                        hostSessionTask.resubscribe(true);
                    } else {
                        view.onHostUnavailable();
                    }
                } else {
                    if (OchaApp.getInstance().isHostMode()) {
                        view.onHostUnavailable();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }, true);
    }

    /**
     * Starts three things: the release-version check, the menu layout observer, and the
     * offline-transaction observer. The last one is skipped when this device is in host mode and
     * the host session isn't connected.
     */
    public void checkAppVersion() {
        appVersionTask.setOffline(false);
        appVersionTask.execute(new DefaultSubscriber<ReleaseVersionModel>() {

            @Override
            public void onNext(ReleaseVersionModel versionModel) {
                // A notice is shown only for a strictly newer build, for example a release version
                // 120 against an installed version code of 118; an equal number shows nothing.
                if (versionModel != null && versionModel.versionNumber > NetworkUtils2.getVersionCode()) {
                    view.showReleaseNotice(versionModel);
                }
            }
        });

        // Each menu layout emission is handed to the view's showAirpayView; errors are only
        // logged.
        gridLayoutTask.execute(new Subscriber<MenuLayout>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppLog.error(e);
            }

            @Override
            public void onNext(MenuLayout gridLayoutData) {
                view.showAirpayView(gridLayoutData);
            }
        });

        if (!OchaApp.getInstance().isHostMode() || hostSessionManager.isConnected()) {
            offlineTransactionTask.execute(new DefaultSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean hasOffline) {
                    if (hasOffline != null) {
                        // A false result while a manual sync is in progress means that sync
                        // emptied the queue, so the success toast is shown here and the syncing
                        // flag is cleared. A null result changes nothing.
                        checkOfflineTransactions = hasOffline;
                        if (!checkOfflineTransactions && syncingOfflineData) {
                            DialogHelper2.showToastResWithIcon(com.ochapos.th.R.string.offline_sync_success, com.ochapos.th.R.drawable.oc_selected);
                            syncingOfflineData = false;
                        }
                        view.showOfflineTransactions(hasOffline);
                        AppLog.debug("[offline transactions] " + hasOffline);
                    }
                }
            });
        }
    }

    /**
     * Returns Void so it can be used as a value-returning callback for the permission helper; null
     * is its only result.
     */
    private Void handlePrintResult(Activity context, IxreVex ixreVex, List<IxreVex> result) {
        printKitchenCart(context, ixreVex, result);
        return null;
    }

    /**
     * Loads the subscription data; on each result it recomputes the alert through
     * checkExtendAlertType, which reads the session's login response rather than the triple, then
     * tells the view. Only a 404 NetworkException shows a dialog with the error message. Pressing
     * OK there starts a kicked logout, and its result tells the view it is logged out; other
     * errors are only logged.
     */
    public void loadSubscription(Context context) {
        loadSubscriptionTask.executeWithUnsubscribe(new Subscriber<Triple<? extends SubscriptionV2Data, ? extends ImsDeviceData, ? extends FreeTrialData>>() {
            @Override
            public void onNext(Triple<? extends SubscriptionV2Data, ? extends ImsDeviceData, ? extends FreeTrialData> triple) {
                checkExtendAlertType();
                view.onSubscriptionLoaded();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.error("HomePresenter", throwable);
                if (throwable instanceof NetworkException && ((NetworkException) throwable).getErrorCode() == 404) {
                    new CommonDialogBuilder(context).setPositiveRes(com.ochapos.th.R.string.oc_button_ok).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            logoutTask.setKicked(true);
                            logoutTask.executeWithUnsubscribe(new Subscriber<LogoutTask.LogoutState>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(LogoutTask.LogoutState logoutState) {
                                    view.onLoggedOut();
                                }
                            }, true);
                        }
                    }).setPositiveColor(com.ochapos.th.R.color.oc_new_green).setMessage(throwable.getMessage()).build().show();
                }
            }

            @Override
            public void onCompleted() {
            }
        }, true);
    }

    /**
     * Passes each touch event's integer value to the view; a null holder or null value is skipped,
     * and failures are logged with their stack trace.
     */
    public void monitorZendeVoTouch() {
        zendeVoTouchTask.execute(new Subscriber<IntegerHolder>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.INSTANCE.errorWithMessage("HomePresenter", "monitorZendeVoTouchEventTask failed", e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onNext(IntegerHolder touchEvent) {
                Logger2.INSTANCE.info("HomePresenter", "monitorZendeVoTouchEventTask success");
                if (touchEvent != null && touchEvent.value != null) {
                    view.onZendeVoTouched(touchEvent.value.intValue());
                }
            }
        });
    }

    /**
     * Forwards each non-null printer state code to the view; errors and completion are ignored.
     */
    public void monitorPrinterState() {
        printerStateTask.executeWithUnsubscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer state) {
                if (state != null) {
                    view.onPrinterStateChanged(state);
                }
            }
        }, true);
    }

    /**
     * Stores each non-null login token result on the application instance; errors are ignored.
     */
    public void saveLoginToken() {
        getLoginTokenTask.executeWithUnsubscribe(new Subscriber<GetLoginTokenResponseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetLoginTokenResponseModel tokenResult) {
                if (tokenResult != null) {
                    OchaApp.getInstance().updateLoginToken(tokenResult);
                }
            }
        }, true);
    }

    /**
     * Logged with hashCode so it can be paired with the onDestroy line from unsubscribe2 for the
     * same presenter instance.
     */
    public void onCreateLog() {
        Logger2.info("HomePresenter", "onCreate," + hashCode());
    }

    public void stopRefresh() {
        refreshStopTask.start();
    }

    /**
     * Result depends on the cached compact setting, so it reflects whatever loadSetting last
     * stored.
     */
    public boolean isMembershipVisible() {
        return (SettingHelper.isMembershipVisible(compactSetting));
    }

    public void refreshCartPrice() {
        refreshCartPriceTask.start();
    }

    /**
     * Posts the customer display's new view type, as the charge screen does, so every screen
     * following the customer display takes it.
     */
    public void updateZendeVoViewType(int viewType) {
        zendeVoController.setScreen(viewType);
        zendeVoController.start();
    }

    /**
     * Checks whether the shop has customer display equipment; the stored result decides whether
     * the settings show the customer display tab, which exists only for country code 66.
     */
    public void onResumeWithCode() {
        checkShopZendeVoTask.start();
    }

    /**
     * Only forwards the resume state to the view; no task is started.
     */
    public void resumeZendeVo() {
        view.onResumeState();
    }

    /**
     * Starts the ad task again; its result isn't observed here.
     */
    public void reloadZendeVo() {
        getOchaZendeVoAdTask.start();
    }
    public void refreshStaff() {
        refreshStaffTask.start();
    }

    public void refreshGridLayout() {
        refreshGridLayoutTask.start();
    }

    /**
     * Shows the loading indicator only; the amount isn't used in this override.
     */
    @Override
    protected void applyCashAmount(BigDecimal amount) {
        view.setLoadingVisible(true);
    }

    /**
     * Forwards every refresh state emission to the view as it arrives.
     */
    public void checkRefreshing() {
        refreshStateTask.execute(new DefaultSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean refresh) {
                view.onRefreshStateChanged(refresh);
            }
        });
    }

    public void reloadGridPages() {
        reloadGridPagesTask.start();
    }

    /**
     * Returns the cache as loadSetting left it, which is null before the first settings result and
     * after a null emission.
     */
    public CompactSetting getSettingCache() {
        return compactSetting;
    }

    public void stopStaffTask() {
        staffStopTask.start();
    }

    public void stopRemindTask() {
        remindStopTask.start();
    }

    public boolean isTableModeEnabled() {
        return SettingHelper.isTableModeEnabled(compactSetting);
    }

    /**
     * Membership counts as enabled only when the shop setting value is exactly the string "1"; a
     * null setting, a missing value or "0" all return true.
     */
    public boolean isMembershipDisabled() {
        CompactSetting setting = compactSetting;
        return setting == null || !"1".equals(setting.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_ENABLED));
    }

    /**
     * The field is read once into a local, so the null check and the read use the same object.
     */
    public boolean isItemImageVisible() {
        ShopSetting setting = shopSetting;
        return setting != null && setting.itemImageVisible;
    }

    public boolean isItemPriceVisible() {
        ShopSetting setting = shopSetting;
        return setting != null && setting.itemPriceVisible;
    }

    /**
     * Like the other SettingHelper getters, it is evaluated against the cached setting at call
     * time.
     */
    public boolean isQueueEnabled() {
        return SettingHelper.isQueueEnabled(compactSetting);
    }

    /**
     * Starts the data sync job; its result isn't observed here.
     */
    public void syncData() {
        syncDataTask.start();
    }

    /**
     * Hands the grid items that the menu tasks post (page changes, cells added or removed) to the grid.
     */
    public void observeGridItems(final GridItemsView gridView) {
        subscribe(gridItemsTask, new DefaultSubscriber<List<GridItem>>() {
            @Override
            public void onNext(List<GridItem> items) {
                gridView.setGridItems(items);
            }
        });
    }

    /**
     * Shows each non-null staging menu result; errors are only logged.
     */
    public void loadGridPage() {
        gridPageTask.execute(new Subscriber<StagingMenuData>() {
            @Override
            public void onNext(StagingMenuData gridPageData) {
                if (gridPageData != null) {
                    view.showMenuData(gridPageData);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error("HomePresenter", e);
            }
        });
    }

    /**
     * Shows every notification from a non-empty list, one view call each in list order; a null or
     * empty list shows nothing, and failures are logged.
     */
    public void loadPopNotifications() {
        evvaRixTask.execute(new Subscriber<List<? extends EvvaRixModel>>() {
            @Override
            public void onNext(List<? extends EvvaRixModel> notifications) {
                if (notifications != null && notifications.size() > 0) {
                    Logger2.INSTANCE.debugFormat("[HomePresenter]", "load pop notification, notification list size: %d", notifications.size());
                    for (EvvaRixModel notification : notifications) {
                        view.showEvvaRix(notification);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.INSTANCE.error("[HomePresenter] -> load pop notification failed", e);
            }
        });
    }

}
