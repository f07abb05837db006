/*
 * Presenter for the open-bills page: it loads enabled areas as tabs, shop settings, the
 * table-to-cart map and membership flags, and it drives checkout, member redeem lookup and cart
 * confirmation with kitchen printing. Every task is a package-private field filled by
 * BillsPresenterInjector. loadSettings stores pointSystemEnabled, and checkOut later reads it to
 * choose between showing the cart at once and first fetching redeem data through loadPaymentInfo.
 * confirmCart updates a cart and then prints the difference through printCartBill. A failed print
 * opens an error dialog whose retry button, after a Bluetooth scan permission request, runs
 * printReceipt or printCartBill again.
 */
package app.cart.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresPermission;

import address.selection.CompactSetting;
import address.selection.FlagPair;

import app.common.table.AreaData;
import app.membership.query.MemberRedeemCalculator;
import app.cart.task.UpdateCartTask;
import app.cart.task.CartListUsecase;
import app.cart.task.LoadAndTransformCartListTask;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.cart.task.OutdatedCartCheckTask;
import app.member.model.CartMemberData;
import app.member.model.MemberRedeemData;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.SettingsTask;
import app.log5.Logger3;
import app.common.Logger2;
import app.printing.EnabledAreasTask;
import app.printing.ProductSearchLoader;
import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

import app.cart.bill.BillTab;

import cartdiscount.CartPairChecker;
import cartdiscount.PrintCartDiff;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.HostErrorException;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ochapos.th.R;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillsPagePresenter extends BasePresenter<BillsView> {
    /**
     * The task and loader fields are package-private so BillsPresenterInjector can assign them;
     * each stays null until injected.
     */
    EnabledAreasTask areasTask;
    ProductSearchLoader areaLoader;
    /**
     * Copied from the setting's print times limit in loadSettings, or set directly through
     * setPointsRate.
     */
    private int pointsRate;
    /**
     * True only when the loaded membership point system setting is exactly the string "1"; it is
     * false until loadSettings delivers a setting, so a checkOut before then always shows the cart
     * detail directly.
     */
    private boolean pointSystemEnabled;

    /**
     * Kitchen print task used by printCartBill when the app is not in host mode.
     */
    KitchenPrintTask printTask;

    /**
     * Used by printCartBill in place of printTask when the app is in host mode.
     */
    KitchenPrintJob printTaskCloud;

    /**
     * Supplies the map from group key to carts for loadTableCartMap.
     */
    LoadAndTransformCartListTask printCartListTask;

    LoadSettingTask settingsTask;

    UpdateCartTask updateCartTask;

    CartListUsecase cartListTask;

    /**
     * Loads a saved cart by id into a StagingCart for checkOut.
     */
    LoadSavedCartToStagingCartUsecase billStore;

    /**
     * Host sync task that restoreButtons starts again.
     */
    SyncWithHostTask syncTask;

    SettingsTask pointStore;

    /**
     * Fetches redeem data for a member id in loadPaymentInfo.
     */
    MemberRedeemCalculator redeemCalculator;

    /**
     * Retries the failed jobs of a kitchen batch result in printReceipt.
     */
    KitchenFailedPrintingRetryTask kitchenRetryTask;

    /**
     * Receives every loaded cart with the overdue label and reports whether checkout may be
     * enabled.
     */
    OutdatedCartCheckTask outdatedCheckTask;
    /**
     * Held only for the view through the getter and setter; no other method here reads it.
     */
    private Cart selectedCart;

    /**
     * Cancels every task, so each field must be non-null here or this throws. cartListTask is nulled
     * rather than cancelled, so confirmCart after this throws.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        this.areasTask.unsubscribe();
        this.areaLoader.unsubscribe();
        this.settingsTask.unsubscribe();
        this.updateCartTask.unsubscribe();
        this.printTask.unsubscribe();
        this.printTaskCloud.unsubscribe();
        this.printCartListTask.unsubscribe();
        this.billStore.unsubscribe();
        this.syncTask.unsubscribe();
        this.pointStore.unsubscribe();
        this.redeemCalculator.unsubscribe();
        this.kitchenRetryTask.unsubscribe();
        this.outdatedCheckTask.unsubscribe();

        this.cartListTask = null;
    }

    public void loadTables() {
        this.areasTask.setNeedNotify(true);
        this.areasTask.execute(new Subscriber<List<? extends AreaData>>() {
            public void onCompleted() {
            }

            // Errors are dropped with no log and no view update, so the tab list keeps whatever it
            // last showed.
            public void onError(Throwable e) {
            }

            public void onNext(List<? extends AreaData> list) {
                AreaData areaInfo;
                List<BillTab> billTabs = new ArrayList<>();
                // A null or empty list still reaches showBillList as an empty tab list. Example:
                // areas A (enabled), B (disabled) and C (enabled) give tabs for A and C, in list
                // order.
                if (list != null && list.size() > 0) {
                    for (AreaData table : list) {
                        if (!table.enabled) {
                            // Skip if the table is disabled
                            continue;
                        }
                        areaInfo = table;
                        billTabs.add(new BillTab(areaInfo));
                    }
                }

                BillsPagePresenter.this.view.showBillList(billTabs);
            }
        });
    }

    public void loadSettings() {
        this.settingsTask.setForceReload(true);
        this.settingsTask.execute(new Subscriber<CompactSetting>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                Logger2.e(e);
            }

            public void onNext(CompactSetting setting) {
                // A null setting leaves the view and both point fields unchanged.
                if (setting != null) {
                    BillsPagePresenter.this.view.showTable(setting.getOpenBillSetting());
                    BillsPagePresenter.this.view.showPoints(setting.getOnlineMenuSetting());
                    BillsPagePresenter.this.pointsRate = setting.getPrintTimesLimit();
                    // Any other value, including null, turns the point system off, because the
                    // comparison is called on the literal.
                    BillsPagePresenter.this.pointSystemEnabled = "1".equals(
                            setting.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED));
                }
            }
        });
    }

    public void loadTableCartMap() {
        Logger3.log("[Cart]BillsPagePresenter", "loadTableCartMap");
        this.printCartListTask.refreshWithPrintCount(true, true, new ProgressSubscriber2<HashMap<String, List<Cart>>>() {

            @Override
            public void onNext(HashMap<String, List<Cart>> cartMap) {
                // A null or empty map disables checkout and cancels any running outdated check,
                // and the map, even when null, is still passed to showTableCarts.
                if (cartMap == null || cartMap.isEmpty()) {
                    Logger3.log("[Cart]BillsPagePresenter", "No cart data available");
                    BillsPagePresenter.this.outdatedCheckTask.unsubscribe();
                    BillsPagePresenter.this.view.setCheckoutEnabled(false);
                    BillsPagePresenter.this.view.showTableCarts(cartMap);
                } else {
                    Logger3.logFormat("[Cart]BillsPagePresenter", "Loaded %d cart groups", cartMap.size());
                    for (Map.Entry<String, List<Cart>> entry : cartMap.entrySet()) {
                        Logger3.logFormat("[Cart]BillsPagePresenter", "Cart group: %s with %d carts",
                                entry.getKey(),
                                entry.getValue() == null ? 0 : entry.getValue().size());
                    }
                    // All groups are flattened into one list, skipping null lists, so the outdated
                    // check sees every cart at once. Example: {T1: [a, b], T2: null, T3: [c]}
                    // gives [a, b, c].
                    List<Cart> allCarts = new ArrayList<>();
                    for (List<Cart> cartList : cartMap.values()) {
                        if (cartList != null) {
                            allCarts.addAll(cartList);
                        }
                    }
                    // The overdue label is read from app resources and handed to the check
                    // together with the carts.
                    Context context = OchaApp.getInstance().getContext();
                    String tag = context.getString(R.string.oc_label_overdue);
                    BillsPagePresenter.this.outdatedCheckTask.setCarts(allCarts, tag);
                    // The check's Boolean result is forwarded unchanged to setCheckoutEnabled; the
                    // pruning and display below do not depend on it.
                    BillsPagePresenter.this.outdatedCheckTask.executeWithUnsubscribe(new ProgressSubscriber2<Boolean>() {
                        @Override
                        public void onNext(Boolean result) {
                            view.setCheckoutEnabled(result);
                        }
                    }, true);

                    // Outdated carts are removed through the iterator, so the lists inside cartMap
                    // are changed in place; removing through the list itself inside the loop would
                    // throw ConcurrentModificationException. allCarts is a separate list, so the
                    // check above still holds the removed carts.
                    for (List<Cart> cartList : cartMap.values()) {
                        if (cartList == null) {
                            continue;
                        }
                        Iterator<Cart> iterator = cartList.iterator();
                        while (iterator.hasNext()) {
                            Cart cart = iterator.next();
                            if (cart.isOutdated()) {
                                Logger3.logFormat("[Cart]BillsPagePresenter", "Removed outdated cart: %s", cart.clientId);
                                iterator.remove();
                            }
                        }
                    }

                    // Only carts not marked outdated reach the view here.
                    BillsPagePresenter.this.view.showTableCarts(cartMap);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger3.e("[Cart]BillsPagePresenter", "load cart error", error);
            }
        });
    }

    public void loadCart(String areaId) {
        // Any earlier search is cancelled before the new one starts, so only the latest area id's
        // result is delivered to showBill.
        this.areaLoader.unsubscribe();
        this.areaLoader.search(areaId, new Subscriber<AreaData>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                Logger2.e(e);
            }

            public void onNext(AreaData area) {
                BillsPagePresenter.this.view.showBill(area);
            }
        });
    }

    /**
     * Gives a failed batch to the retry task and shows an error dialog for the first result that
     * is not a success. The dialog's retry button calls this method again with the same batch
     * data, so each click runs another retry.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    private void printReceipt(Activity activity, KitchenBatchPrintingResultData batchResultData) {
        this.kitchenRetryTask.setBatchResult(batchResultData);
        this.kitchenRetryTask.execute(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onNext(KitchenBatchPrintingResultData resultData) {
                PrinterEvent printerEvent = resultData == null ? null : resultData.getPrinterEvent();
                // A null result, a null event, a null state or PRINT_SUCCEED all count as nothing
                // to report.
                if (printerEvent == null
                        || (printerEvent.getState() == null)
                        || (printerEvent.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED)) {
                    return;
                }
                unsubscribe(); // only show print error for 1st
                showPrintError(activity, resultData);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                // On error there is no result to show, so the dialog gets the batch data this
                // retry was started with.
                showPrintError(activity, batchResultData);
            }
        });
    }

    private void showPrintError(Activity activity, KitchenBatchPrintingResultData batchResultData) {
        // The dialog's cart is the failed job's cart, or null when the batch records no failed
        // job.
        Cart cart = batchResultData.getFailedJob() != null ? batchResultData.getFailedJob().cart : null;
        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), cart, batchResultData,
                new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        // The retry is passed as a callback to the Bluetooth scan permission
                        // request instead of being called directly.
                        PermissionUtils.requestBluetoothScan(activity, () ->
                                retryPrint(activity, batchResultData), null);
                    }

                    // Returns null typed as Void so the lambda above produces a value.
                    private Void retryPrint(Activity activity, KitchenBatchPrintingResultData batchResultData) {
                        BillsPagePresenter.this.printReceipt(activity, batchResultData);
                        return null;
                    }
                },
                null
        );
    }

    /**
     * Prints kitchen output for a cart change, with oldCart set as the kitchen cart and newCart as
     * the cart. Host mode selects printTaskCloud; otherwise printTask is used.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    private void printCartBill(Activity activity, Cart oldCart, Cart newCart) {
        BasePrintTask task = OchaApp.getInstance().isHostMode() ? printTaskCloud : printTask;

        // The chosen task object is reused across calls, so earlier jobs are cleared and new
        // composers are set before each run.
        task.clearPrintJobs();
        task.setPrintComposer(new ReceiptSingleSource());
        task.setLabelComposer(new SingleReceiptPagesSource());
        task.setCart(newCart);
        task.setKitchenCart(oldCart);
        task.execute(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onNext(KitchenBatchPrintingResultData resultData) {
                PrinterEvent printerEvent = resultData == null ? null : resultData.getPrinterEvent();
                view.setInProgress(false);
                // Unlike printReceipt, a null state counts as a failure here: a non-null event
                // whose state is null is not PRINT_SUCCEED and opens the dialog, while a null
                // event opens nothing.
                if (printerEvent != null && printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    showPrintError(activity, resultData);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                // A thrown error carries no batch result, so the cart-based dialog is shown, and
                // its retry runs this whole print again.
                showCartPrintError(activity, oldCart, newCart);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void showCartPrintError(Activity activity, Cart oldCart, Cart newCart) {
        // The dialog shows the old cart when there is one; otherwise it shows the new cart.
        Cart cart = (oldCart == null) ? newCart : oldCart;
        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), cart, null,
                new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        // Retry calls printCartBill again with the same two carts once the
                        // permission request runs the callback.
                        PermissionUtils.requestBluetoothScan(activity, () ->
                                printCart(activity, oldCart, newCart), null);
                    }

                    private Void printCart(Activity activity, Cart oldCart, Cart newCart) {
                        BillsPagePresenter.this.printCartBill(activity, oldCart, newCart);
                        return null;
                    }
                },
                null
        );
    }

    /**
     * Starts the host sync again without uploading first; confirmCart calls this when the host
     * reports error code 13.
     */
    private void restoreButtons() {
        this.syncTask.setUploadFirst(false);
        this.syncTask.resubscribe(true);
    }

    public void checkOut(String savedCartId) {
        Logger3.logFormat("[Cart]BillsPagePresenter", "checkOut,cartId=%s", savedCartId);

        // A null or empty id does nothing: no load, no view update and no progress change.
        if (!TextUtils.isEmpty(savedCartId)) {
            this.billStore.setSavedCartId(savedCartId);
            this.billStore.setTakeFirst(true);
            this.billStore.executeWithUnsubscribe(new Subscriber<StagingCart>() {
                public void onCompleted() {
                }

                public void onError(Throwable e) {
                    Logger2.e(e);
                }

                public void onNext(StagingCart cart) {
                    CartMemberData memberData;
                    // Redeem data is looked up only when the point system is on and the cart has
                    // an enabled member; otherwise the cart detail is shown at once. The else
                    // branch can use memberData because reaching it means the assignment in the
                    // condition has run.
                    if (!BillsPagePresenter.this.pointSystemEnabled
                            || (memberData = cart.member) == null
                            || !memberData.enabled) {
                        BillsPagePresenter.this.view.showCartDetail(cart);
                    } else {
                        // The result then reaches the view through showPaymentResult instead of
                        // showCartDetail.
                        BillsPagePresenter.this.loadPaymentInfo(memberData.getMemberId(), cart);
                    }
                }
            }, true);
        }
    }

    public BillsPagePresenter(BillsView view) {
        super(view);
    }

    public void loadMemberInfo() {
        this.pointStore.setUseCache(true);
        this.pointStore.execute(new Subscriber<FlagPair>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                Logger2.e(e);
            }

            public void onNext(FlagPair pair) {
                // A null pair shows nothing.
                if (pair != null) {
                    BillsPagePresenter.this.view.showMemberInfo(pair);
                }
            }
        });
    }

    /**
     * The member id is passed to setMemberId as given; progress is cleared on both success
     * and error.
     */
    public void loadPaymentInfo(long memberId, StagingCart cart) {
        this.view.setInProgress(true);
        this.redeemCalculator.setMemberId(memberId);
        this.redeemCalculator.executeWithUnsubscribe(new Subscriber<MemberRedeemData>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                BillsPagePresenter.this.view.setInProgress(false);
                // On error showPaymentResult still runs, with null redeem data and the same cart.
                BillsPagePresenter.this.view.showPaymentResult(null, cart);
                Logger2.e(e);
            }

            public void onNext(MemberRedeemData redeemData) {
                BillsPagePresenter.this.view.setInProgress(false);
                BillsPagePresenter.this.view.showPaymentResult(redeemData, cart);
            }
        }, true);
    }

    /**
     * Sends newCart to the update task; on success it prints only when CartPairChecker finds
     * changes between the old and new carts. The cart list refresh at the end is issued right
     * after the update starts, not from its callback.
     */
    public void confirmCart(Activity activity, Cart oldCart, Cart newCart) {
        this.view.setInProgress(true);
        this.updateCartTask.executeWith(Collections.singletonList(newCart), new Subscriber<List<Cart>>() {
            @Override
            public void onError(Throwable e) {
                // A lost host connection shows an error dialog, host error code 13 restarts the
                // host sync, and any other error is only logged; progress is cleared in every
                // case.
                if (e instanceof HostSvrConnectLostException) {
                    DialogHelper2.showError(e);
                } else if (e instanceof HostErrorException
                        && ((HostErrorException) e).getErrorCode() == 13) {
                    restoreButtons();
                }

                Logger2.e(e);
                view.setInProgress(false);
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onNext(List<Cart> resultData) {
                PrintCartDiff difference = CartPairChecker.diff(oldCart, newCart);
                view.setInProgress(false);
                // With no changes nothing is printed, and the success path ends with progress
                // cleared.
                if (difference.hasChanges(true)) {
                    // The inner printCart takes its arguments as (newCart, oldCart) and passes
                    // them to printCartBill in its own (oldCart, newCart) order.
                    PermissionUtils.requestBluetoothScan(activity, () ->
                            printCart(activity, newCart, oldCart), null);
                }
            }

            @Override
            public void onCompleted() {

            }

            private Void printCart(Activity activity, Cart newCart, Cart oldCart) {
                printCartBill(activity, oldCart, newCart);
                return null;
            }
        });

        // Runs whatever the update's outcome, since it sits outside the callback.
        this.cartListTask.refreshCarts(Collections.singletonList(newCart));
    }

    public Cart getSelectedCart() {
        return selectedCart;
    }

    public void setSelectedCart(Cart cart) {
        this.selectedCart = cart;
    }

    /**
     * Replaces the rate that loadSettings copies; the next loadSettings that delivers a setting
     * overwrites it again.
     */
    public void setPointsRate(int rate) {
        this.pointsRate = rate;
    }
}
