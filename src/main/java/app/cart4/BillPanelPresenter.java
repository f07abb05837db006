/*
 * Drives a point-of-sale cart panel. It watches the staging cart and turns it into saved bills
 * (dine-in, take-away, table or by client id), and it runs kitchen, label and bill printing,
 * reporting each step to the MemberCartView. Each action sets fields on one injected task and then
 * runs it; RxJava Subscribers take the results and update the view, show toasts or dialogs, or
 * start the next task. Shared state is filled by loadStagingCart, loadPrinterSettings and
 * loadShopSettings, so they should run before the bill, print and check methods that read it: the
 * latest staging cart, printer availability, the print limit and the waitingForPrint flag.
 * unsubscribe2 ends the task subscriptions and the countdown timer.
 */
package app.cart4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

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
import app.cart2.SplitResult;
import app.common.table.TableRecord;
import app.log5.Logger3;
import app.member.model.MemberAccountInfo;
import app.member.model.MemberRedeemData;
import app.member.model.OrderMemberData;
import app.membership.query.AddOrUpdateMemberTask;
import app.membership.query.CartFeeTask;
import app.membership.query.MemberRedeemCalculator;
import app.membership.query.MembershipByIdTask;
import app.order.payment.PaymentCidBooleanUseCase;
import app.zenrorix.usecase.LoadSettingTask;
import app.printing.LoadCartTask;
import app.printing.NewStagingCartTask;
import app.printing.PrinterCollection;
import app.printing.PrinterStatusTask;
import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.report.DefaultSubscriber;
import app.report.SessionState;
import app.report.StringUtils;
import app.report.TimeUtils;
import app.util.Pair2;
import address.selection.CompactSetting;
import address.selection.OnlineMenuSetting;
import cartdiscount.CartPairChecker;
import schedulers.MainSchedulerProvider;

import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.HostErrorException;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartGroup;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.MultiPageReceiptSource;
import com.ixtefen.android.ocha.presentation.helper.PrintImageSource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptPrinter2;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.DrawerSessionPresenter;
import com.ochapos.th.R;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import precheck.PreCheckResult;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The view field used in every callback comes from DrawerSessionPresenter. The task fields below
 * are package-visible and are not assigned in the constructor, so they must be injected before any
 * public method runs; otherwise each call ends in a NullPointerException.
 */
public class BillPanelPresenter extends DrawerSessionPresenter<MemberCartView> {
    LoadSavedCartToStagingCartUsecase cartSplitStore;

    ObserveStagingCartUsecase cartTableStore;

    StagingCartUpdateTask jalraTroLoader;

    CartSubmitTask cartCommitStore;

    LoadCartTask cartSubscribeLoader;

    SyncWithHostTask slaveCartTask;

    SetDineTypeUsecase dineTypeStore;

    LoadSettingTask shopSettingLoader;

    PrinterStatusTask printerStatusTask;

    CartSaveTask cartSaveTask;

    PrintBillTask printBillTask;

    UpdateCartTask updateCartTask;

    CartListUsecase cartListTask;

    KitchenPrintTask offlinePrinterService;

    KitchenPrintJob onlinePrinterService;

    NewStagingCartTask printerStateStore;

    SetStagingTableTask tableCartLoader;

    DateCountTask takeAwayOrderStore;

    OrderCountUseCase takeAwayNoStore;

    CartItemEditTask2 cartItemStore;

    KitchenFailedPrintingRetryTask kitchenRetryTask;

    CartChangeCheckTask cartChangeCheckTask;

    MergeStagingCartWithUpdatedCartUseCase staffDineInSync;

    SplitBill splitBillTask;

    GetCartForTableTask tableCartTask;

    CartItemEditTask stagingCustomerSync;

    MembershipByIdTask memberLoader;

    AddOrUpdateMemberTask addMemberTask;

    MemberRedeemCalculator redeemCalculator;

    CartFeeTask cartFeeTask;

    PaymentCidBooleanUseCase paymentCidTask;

    CartSaver cartSelectStore;

    ReceiptPrinter2 cartPrintUseCase;

    private CompactSetting openBillSetting;
    /**
     * Latest cart emitted by cartTableStore in loadStagingCart. Many methods dereference it
     * without a null check (saveStagingCart, openDineInTable, runPreCheck, reprintBill), so they
     * assume at least one emission has arrived.
     */
    private StagingCart stagingCart;
    /**
     * Pending one-shot timer that later shows the remaining-days count. It is cancelled on every
     * new staging cart emission and in unsubscribe2, so at most one timer is pending at a time.
     */
    private Subscription stagingCartSubscription;
    /**
     * Last take-away number read or set. loadTakeAwayOrderNo shows it again when reading fails.
     */
    private int takeAwayOrderNo;
    /**
     * True until printBill first subscribes to printBillTask. Later calls only fire the task, and
     * onError sets it back to true so the next call subscribes again.
     */
    private boolean canPrint = true;
    /**
     * Copied from the shop settings print-times limit. Zero switches the limit off in
     * canPrintBill.
     */
    private int maxPrintCount = 0;
    /**
     * Both printer flags come only from loadPrinterSettings and are read by checkKitchenItems.
     */
    private boolean hasKitchenPrinter = false;
    private boolean hasLabelPrinter = false;
    /**
     * Item ids bound to the label printer, as returned by getLabelItemsBonding. checkKitchenItems
     * uses them only when there is no kitchen printer.
     */
    private ArrayList<String> kitchenItemIds;
    /**
     * Allows the 80-day countdown branch in loadStagingCart. It starts true, is set true again on
     * the first load or when the cart's clientId changes, and only onCartSelected sets it false.
     */
    private boolean stagingCartChanged = true;
    /**
     * When true, createBillForTable and createBillForClient pass true as commitCart's took flag.
     * commitCart sets it back to false once the committed cart's list load succeeds.
     */
    boolean waitingForPrint = false;

    public BillPanelPresenter(MemberCartView view) {
        super(view);
    }

    /**
     * Subscribes to the staging cart stream and keeps stagingCart current. Each emission picks
     * between the remaining-days count and the empty-cart state, then refreshes the dirty and
     * revertable flags before the items are shown. The two resubscribe calls at the end start
     * their tasks after this observer is attached.
     */
    public void loadStagingCart() {
        Logger3.info("BillPanelPresenter", "loadStagingCart: mStagingCart=%s", stagingCart);
        cartTableStore.execute(new Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(StagingCart newStagingCart) {
                Logger3.info("BillPanelPresenter", "onNext.loadStagingCart: stagingCart=%s, mStagingCart=%s", newStagingCart, stagingCart);
                // A change is detected by clientId, not by content. So edits to the same cart
                // leave the flag as it was, and switching to another cart sets it again.
                if (stagingCart == null) {
                    // first load
                    stagingCartChanged = true;
                } else if (!TextUtils.equals(stagingCart.clientId, newStagingCart.clientId)) {
                    stagingCartChanged = true;
                }
                // Any countdown scheduled for the previous cart is dropped here, before the branch
                // below may schedule a new one.
                if (stagingCartSubscription != null) {
                    stagingCartSubscription.unsubscribe();
                }
                // A cart whose updTime is zero or negative never gets the countdown; it always
                // shows as an empty cart.
                if (stagingCartChanged && newStagingCart.updTime > 0) {
                    // 80 days after the last update the remaining days are shown
                    if (TimeUtils.currentTimeMillis() - newStagingCart.updTime >= 80L * 86400000L) {
                        // Past the 80-day mark the count comes from getRemainingDays. For example,
                        // an update 85 days ago shows 5.
                        view.showCount(getRemainingDays(newStagingCart));
                    } else {
                        view.showEmptyCart();
                        // Time left until the 80-day mark. For example, an update 75 days ago
                        // leaves 5 days, so the timer below fires in 5 days; an update 60 days ago
                        // leaves 20 days and schedules nothing.
                        long deltaTime = newStagingCart.updTime + 80L * 86400000L - TimeUtils.currentTimeMillis();
                        // A timer is scheduled only when fewer than 10 days remain, that is, for
                        // carts last updated more than 70 days ago. Older-cart timers are replaced
                        // by the next emission anyway.
                        if (deltaTime < 10L * 86400000L) {
                            // The result is observed on the main thread because the callback
                            // touches the view. It captures newStagingCart, so it shows the count
                            // for that cart even if stagingCart has changed by then.
                            stagingCartSubscription = Observable
                                    .timer(deltaTime, TimeUnit.MILLISECONDS)
                                    .observeOn(MainSchedulerProvider.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            view.showCount(getRemainingDays(newStagingCart));
                                        }
                                    });
                        }
                    }
                } else {
                    view.showEmptyCart();
                }
                // Stored before the change check starts, so both of its callbacks read the new
                // cart.
                stagingCart = newStagingCart;
                // Pair2.first becomes the cart's dirty flag and second its revertable flag. On
                // error the items are still shown, with whatever flags the cart already had.
                cartChangeCheckTask.execute(new Subscriber<Pair2<Boolean, Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.showItems(stagingCart);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Pair2<Boolean, Boolean> booleanBooleanPair2) {
                        stagingCart.dirty = booleanBooleanPair2.first;
                        stagingCart.revertable = booleanBooleanPair2.second;
                        view.showItems(stagingCart);
                    }
                });
                // Each emission sets the payment cid task to an empty string and runs it without a
                // subscriber, so its result is not observed here.
                paymentCidTask.setPaymentCid("");
                paymentCidTask.executeOnEmptySubscriber();
            }
        });

        // Both tasks are restarted after the observer above is attached. Passing true follows the
        // same resubscribe convention used across this presenter.
        jalraTroLoader.resubscribe(true);

        staffDineInSync.resubscribe(true);
    }

    /**
     * Disables the countdown branch for the next staging emission and saves the chosen cart by its
     * clientId. With a null cart only the flag changes.
     */
    public void onCartSelected(Cart selectedCart) {
        stagingCartChanged = false;
        if (selectedCart != null) {
            cartSelectStore.setKey(selectedCart.clientId);
            cartSelectStore.executeOnEmptySubscriber();
        }
    }

    /**
     * Runs cartCommitStore, which its caller has already reset and filled. On success it prints
     * the kitchen diff between the primary and secondary carts and then loads the primary cart
     * into the cart list. Only when took is true does a successful list load clear waitingForPrint
     * and open the cart; only then does a failed load show a toast.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    private void commitCart(final boolean took) {
        Logger3.info("BillPanelPresenter", "executeCommitCartTask: saveWithQrCode=%s", took);
        view.setProgressVisible(true);
        cartCommitStore.execute(new DefaultSubscriber<CartGroup>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onNext(CartGroup commitResult) {
                // The dialog is shown and progress is hidden before printing starts, so the panel
                // is usable while kitchen printing runs.
                view.showDialog();
                view.setProgressVisible(false);
                view.hideProgress();
                // The primary cart is passed as the new cart and the secondary as the old one,
                // with reprint false. Print failures go to printCartDiff's own dialogs and do not
                // stop the list load below.
                printCartDiff(commitResult.getPrimaryCart(), commitResult.getSecondaryCart(), false);
                cartListTask.loadWithCarts(Collections.singletonList(commitResult.getPrimaryCart()), new DefaultSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (took) {
                            waitingForPrint = false;
                            Logger3.info("BillPanelPresenter", "onNext: commitResult.getNewCart()=%s", commitResult.getPrimaryCart());
                            view.showCart(commitResult.getPrimaryCart(), true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger3.exception("BillPanelPresenter", e);
                        if (took) {
                            DialogHelper2.showToastById(R.string.oc_error_server_error);
                        }
                    }
                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
                view.setProgressVisible(false);
                // A lost host connection shows the full error dialog. HostErrorException code 13
                // shows the data-outdated toast and restarts host sync through resetJalraTro. Any
                // other failure shows the generic database toast.
                if (e instanceof HostSvrConnectLostException) {
                    DialogHelper2.showError(e);
                } else if (e instanceof HostErrorException && ((HostErrorException) e).getErrorCode() == 13) {
                    view.showDialog();
                    view.setProgressVisible(false);
                    DialogHelper2.showToastById(R.string.oc_error_data_outdated);
                    resetJalraTro();
                } else {
                    DialogHelper2.showToastById(R.string.oc_error_database);
                }
            }
        });
    }

    /**
     * Restarts slaveCartTask with upload-first turned off. commitCart calls it after host error
     * code 13.
     */
    final void resetJalraTro() {
        slaveCartTask.setUploadFirst(false);
        slaveCartTask.resubscribe(true);
    }

    /**
     * Kitchen-prints a saved cart group and then always moves on to printBill, unless the user
     * picks retry in the error dialog. The host-mode flag chooses onlinePrinterService or
     * offlinePrinterService; both are BasePrintTask, so the same setup works for either.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    final void printCart(final CartGroup commitResult) {
        view.setProgressVisible(true);
        BasePrintTask service;
        if (OchaApp.getInstance().isHostMode()) {
            service = onlinePrinterService;
        } else {
            service = offlinePrinterService;
        }
        // Clears jobs from earlier runs, since the same service instance is shared by printCart,
        // submitCartChange and reprintBill.
        service.clearPrintJobs();
        // Built-in retry is off; failures go to the dialogs below, which call printCart again.
        service.setRetryEnabled(false);
        service.setPrintComposer(new ReceiptSingleSource());
        service.setLabelComposer(new SingleReceiptPagesSource());
        service.setMultiPageSource(new MultiPageReceiptSource());
        // The secondary cart is the kitchen cart and the primary cart is the one printed.
        service.setKitchenCart(commitResult.getSecondaryCart());
        service.setCart(commitResult.getPrimaryCart());
        service.executeWithUnsubscribe(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
                unsubscribe();
                view.setProgressVisible(false);
                // Without an expired session, a kitchen failure does not block the bill: printBill
                // runs at once. The retry or skip dialog appears only when isSessionExpired is
                // true.
                if (!OchaApp.getInstance().isSessionExpired()) {
                    printBill();
                } else {
                    DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(),
                            commitResult.getPrimaryCart(),
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    printCart(commitResult);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    printBill();
                                }
                            });
                }
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onNext(final KitchenBatchPrintingResultData result) {
                view.setProgressVisible(false);
                // A null result, a null event or an event with a null state counts as success here
                // and goes on to printBill.
                PrinterEvent event = result == null ? null : result.getPrinterEvent();
                if (event != null && event.getState() != null
                        && event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    // Unsubscribes before showing any dialog, so further results from this run are
                    // not handled.
                    unsubscribe();
                    if (!OchaApp.getInstance().isSessionExpired()) {
                        printBill();
                    } else {
                        Cart failedCart = result.getFailedJob() == null ? null : result.getFailedJob().cart;
                        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(),
                                failedCart,
                                result,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        retryPrint(result, true);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        printBill();
                                    }
                                });
                    }
                } else {
                    // The success path also ends in printBill, so the bill follows the kitchen
                    // tickets.
                    printBill();
                }
            }
        }, true);
    }

    /**
     * Runs kitchenRetryTask on an earlier failed batch. The reprint flag is passed through every
     * path: when true, a successful retry or a task error goes on to printBill; when false, a task
     * error reopens the error dialog and success does nothing more.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    final void retryPrint(final KitchenBatchPrintingResultData result, final boolean reprint) {
        // The batch handed in is set on the task before it runs; showPrintErrorDialog passes the
        // same result back in on each retry.
        kitchenRetryTask.setBatchResult(result);
        kitchenRetryTask.executeWithUnsubscribe(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
                if (reprint) {
                    printBill();
                } else {
                    showPrintErrorDialog(result, false);
                }
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onNext(final KitchenBatchPrintingResultData printResult) {
                // The failure test matches printCart: a null state counts as success.
                PrinterEvent event = printResult == null ? null : printResult.getPrinterEvent();
                if (event != null && event.getState() != null
                        && event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    unsubscribe();
                    showPrintErrorDialog(printResult, reprint);
                } else if (reprint) {
                    // When reprint is false a successful retry ends here, with no bill printed.
                    printBill();
                }
            }
        }, true);
    }

    /**
     * Shows the kitchen-printing error dialog for a failed batch. Retry calls retryPrint with the
     * same result and flag; the second button calls printBill only when reprint is true and
     * otherwise just closes. result must be non-null, because getFailedJob is called on it.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    final void showPrintErrorDialog(KitchenBatchPrintingResultData result, final boolean reprint) {
        // A batch with no failed job shows the dialog without a cart.
        final Cart failedCart = result.getFailedJob() == null ? null : result.getFailedJob().cart;

        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(),
                failedCart, result,
                new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        retryPrint(result, reprint);
                    }
                },
                new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        // With reprint false the second button does nothing here.
                        if (reprint) {
                            printBill();
                        }
                    }
                });
    }

    /**
     * Loads a table into the staging cart and then commits a dine-in bill for it through
     * createBillForTable. If the loaded cart or its table is null, only the progress is hidden.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void openTableCart(final TableRecord tableRecord) {
        view.setProgressVisible(true);
        tableCartLoader.setStagingTable(tableRecord);
        tableCartLoader.executeWithUnsubscribe(new Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setProgressVisible(false);
                Logger3.exception("BillPanelPresenter", e);
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onNext(StagingCart cart) {
                // Returns early so no bill is created for a cart that has no table.
                if (cart == null || cart.stagingTable == null) {
                    view.setProgressVisible(false);
                    return;
                }
                // An empty newCustomerCount defaults to one guest. Otherwise the text is parsed as
                // an integer, for example "4" gives 4.
                int customerCount = StringUtils.isEmpty(cart.newCustomerCount) ? 1 : Integer.parseInt(cart.newCustomerCount);
                // A pending new note wins over the saved note, even when the new note is empty;
                // only a null newNote falls back to note.
                String note = cart.newNote == null ? cart.note : cart.newNote;
                createBillForTable(cart.stagingTable, customerCount, note);
            }
        }, true);
    }

    /**
     * When saveOrOpen is true, commits the current staging cart as a dine-in bill for the table:
     * the table's name is the customer name and the table number is 0. That needs stagingCart to
     * be non-null. When false, it only loads the table into the staging cart, as loadTableDetail
     * does.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void openDineInTable(final TableRecord table, final boolean saveOrOpen) {
        if (saveOrOpen) {
            view.setProgressVisible(true);
            cartCommitStore.reset();
            cartCommitStore.setDineType(DineType.DINE_IN)
                    .setTable(table)
                    .setTableNumber(0)
                    .setCustomerName(table.tableName)
                    .setCartClientId(stagingCart.clientId);
            commitCart(false);
        } else {
            tableCartLoader.setStagingTable(table);
            tableCartLoader.resubscribe(true);
        }
    }

    /**
     * Sets the cart fee to zero and restarts cartFeeTask so the cart picks up the cleared fee.
     */
    public void resetDiscount() {
        cartFeeTask.setFee(BigDecimal.ZERO);
        cartFeeTask.resubscribe(true);
    }

    /**
     * With no subscriber the loader runs without a result handler. Otherwise it runs with the
     * caller's subscriber, through executeWithUnsubscribe with true. reloadStagingCart uses the
     * null form.
     */
    public void subscribeCartUpdate(Subscriber<StagingCart> subscriber) {
        if (subscriber == null) {
            cartSubscribeLoader.executeOnEmptySubscriber();
        } else {
            cartSubscribeLoader.executeWithUnsubscribe(subscriber, true);
        }
    }

    /**
     * Stores the dine type on the task and restarts it, so the staging cart is updated with the
     * new type.
     */
    public void setDineType(DineType dineType) {
        dineTypeStore.setDineType(dineType);
        dineTypeStore.resubscribe(true);
    }

    /**
     * The click is always tracked, but a bill is added only when the cart has an active table
     * order whose area and table client ids are both non-null.
     */
    public void onMoreButtonAddBill(StagingCart cart) {
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_cart", "more_button", "add_bill");

        TableRecord t = cart.getActiveTableOrder();
        if (t != null && t.areaClientId != null && t.tableClientId != null) {
            addEmptyBill(t.areaClientId, t.tableClientId);
        }
    }

    private int getRemainingDays(Cart currentCart) {
        // a cart is kept for 90 days after its last update
        int result = (int) ((currentCart.updTime + 90L * 86400000L - TimeUtils.currentTimeMillis())
                / 86400000L);
        // Time past the 90-day mark gives a negative quotient, which is clamped to 0. Integer
        // division drops part days: 85.5 days since the update gives 4.5, which becomes 4.
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * Saves an edited cart and kitchen-prints the difference from oldCart. The list load at the
     * end starts at once, alongside the update, and does not wait for it.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void submitCartChange(final Cart oldCart, Cart newCart) {
        view.setProgressVisible(true);
        // The Cart built from newCart is the one saved, compared and printed; every later step
        // uses it and never newCart directly.
        final Cart realNewCart = new Cart(newCart);
        updateCartTask.executeWith(Collections.singletonList(realNewCart), new Subscriber<List<Cart>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setProgressVisible(false);
                if (e instanceof HostSvrConnectLostException) {
                    DialogHelper2.showError(e);
                } else {
                    DialogHelper2.showToastById(R.string.oc_error_database);
                }
                Logger3.exception("BillPanelPresenter", e);
            }

            @Override
            public void onNext(List<Cart> carts) {
                view.showDialog();
                // Printing runs only when CartPairChecker reports changes between the old and new
                // carts. With no changes the method just refreshes pending print state and hides
                // the progress.
                if (CartPairChecker.diff(oldCart, realNewCart).hasChanges(true)) {
                    BasePrintTask service;
                    if (OchaApp.getInstance().isHostMode()) {
                        service = onlinePrinterService;
                    } else {
                        service = offlinePrinterService;
                    }
                    service.clearPrintJobs();
                    service.setPrintComposer(new ReceiptSingleSource());
                    service.setLabelComposer(new SingleReceiptPagesSource());
                    // Unlike printCart, the old cart is the kitchen cart here and the new cart is
                    // the printed one. The multi-page source and the retry setting are left as
                    // earlier calls set them.
                    service.setKitchenCart(oldCart);
                    service.setCart(realNewCart);
                    service.execute(new Subscriber<KitchenBatchPrintingResultData>() {
                        @Override
                        public void onCompleted() {
                        }

                        @SuppressLint("MissingPermission")
                        @Override
                        public void onError(Throwable e) {
                            Logger3.exception("BillPanelPresenter", e);
                            view.hideProgress();
                            view.setProgressVisible(false);
                            showReprintDialog(realNewCart, oldCart, false);
                            refreshPendingPrint();
                        }

                        @SuppressLint("MissingPermission")
                        @Override
                        public void onNext(KitchenBatchPrintingResultData result) {
                            PrinterEvent event = result == null ? null : result.getPrinterEvent();
                            // There is no null-state check here, so an event with a null state
                            // counts as a failure and shows the error dialog with reprint false.
                            if (event != null && event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                                showPrintErrorDialog(result, false);
                            }
                            refreshPendingPrint();
                            view.hideProgress();
                            view.setProgressVisible(false);
                        }
                    });
                } else {
                    // The log text speaks of deleting a bill, but this branch runs for any edit
                    // that CartPairChecker finds has no changes.
                    Logger3.log("BillPanelPresenter", "Delete bill cartDiff has no diff, do not trigger print.");
                    refreshPendingPrint();
                    view.hideProgress();
                    view.setProgressVisible(false);
                }
            }
        });
        // Adds the saved cart to the cart list. Errors are only logged and a success result is
        // ignored.
        cartListTask.loadWithCarts(Collections.singletonList(realNewCart), new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * Reads today's take-away count from takeAwayOrderStore and shows it as a ticket code built
     * from the session group id. When reading fails, the last known takeAwayOrderNo is shown,
     * which is 0 before any successful read or set.
     */
    public void loadTakeAwayOrderNo() {
        final Date today = new Date(TimeUtils.currentTimeMillis());
        takeAwayOrderStore.setDate(today);
        takeAwayOrderStore.execute(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Falls back to the cached number, so the view still gets a ticket code when
                // reading fails.
                view.showMessage(CommonHelper.formatTicketCode(SessionState.getGroupId(), takeAwayOrderNo), takeAwayOrderNo, true);
            }

            @Override
            public void onNext(Integer num) {
                Logger3.debug("BillPanelPresenter", "[GetTakeAwayOrderNoTask] current order:%d", num);
                takeAwayOrderNo = num;
                view.showMessage(CommonHelper.formatTicketCode(SessionState.getGroupId(), takeAwayOrderNo), takeAwayOrderNo, true);
            }
        });
    }

    /**
     * The new number is stored locally before it is saved, so the field already holds it even if
     * saving fails. Errors are ignored, and reload only happens after a successful save.
     */
    public void setTakeAwayOrderNo(final int number, final boolean reload) {
        takeAwayOrderNo = number;
        final Date today = new Date(TimeUtils.currentTimeMillis());
        takeAwayNoStore.setStartDate(today);
        takeAwayNoStore.setCount(number);
        takeAwayNoStore.execute(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer num) {
                // Reloading reads the saved number back through loadTakeAwayOrderNo, which then
                // shows it.
                if (reload) {
                    loadTakeAwayOrderNo();
                }
            }
        });
    }

    /**
     * Sets the refreshing state. It is always true with a kitchen printer. Without one, it is true
     * only when a label printer exists and an enabled item of the staging cart has an id bound to
     * that printer; otherwise it is false.
     */
    public void checkKitchenItems() {
        if (hasKitchenPrinter) {
            view.setRefreshing(true);
        } else {
            // If there is no label printer, no staging cart or no bound ids, the method goes
            // straight to setRefreshing(false) below.
            if (hasLabelPrinter && stagingCart != null && kitchenItemIds != null && !kitchenItemIds.isEmpty()) {
                Map<String, Object> ids = new HashMap<>();
                // Enabled items from both the saved and the staging item lists are collected by
                // itemId; disabled items are skipped, and a duplicate id just overwrites its
                // entry.
                if (stagingCart.cartItems != null && !stagingCart.cartItems.isEmpty()) {
                    for (CartItem item : stagingCart.cartItems) {
                        if (item.enabled) {
                            ids.put(item.itemId, item.item);
                        }
                    }
                }
                if (stagingCart.stagingItems != null && !stagingCart.stagingItems.isEmpty()) {
                    for (CartItem item : stagingCart.stagingItems) {
                        if (item.enabled) {
                            ids.put(item.itemId, item.item);
                        }
                    }
                }
                // Stops at the first bound id found. For example, bound ids [A, B] and enabled
                // items [C, B] give true.
                for (String id : kitchenItemIds) {
                    if (ids.containsKey(id)) {
                        view.setRefreshing(true);
                        return;
                    }
                }
            }
            // Reached when no bound id matched, or when the label-printer conditions above were
            // not met.
            view.setRefreshing(false);
        }
    }

    /**
     * Commits the current staging cart, copying its client id, customer count, name, note, table
     * number and member onto the reset commit task. stagingCart must be non-null.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void saveStagingCart() {
        cartCommitStore.reset();
        cartCommitStore.setCartClientId(stagingCart.clientId)
                .setCustomerCount(stagingCart.customerCount)
                .setCustomerName(stagingCart.name)
                .setNote(stagingCart.note)
                .setTableNumber(stagingCart.tableNumber)
                .setMember(stagingCart.stagingMember);
        commitCart(false);
    }

    /**
     * Commits a new bill of the given dine type with the caller's table number, name, count and
     * note. It does not pass a cart client id or show progress first.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void createDineInBill(DineType dineType,
                                 int tableNumber, String customerName, int customerCount, String note) {
        cartCommitStore.reset();
        cartCommitStore.setDineType(dineType)
                .setTableNumber(tableNumber)
                .setCustomerName(customerName)
                .setCustomerCount(customerCount)
                .setNote(note);
        commitCart(false);
    }

    public void setCustomerCount(int customerCount) {
        stagingCustomerSync.setQuantity(customerCount);
        stagingCustomerSync.resubscribe(true);
    }

    /**
     * Commits a dine-in bill named after the table, with table number 0. Unlike the other creators
     * it passes waitingForPrint as took, so the new cart opens after a commit only when printing
     * was awaited. A null table does nothing.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void createBillForTable(TableRecord table, int customerCount, String note) {
        if (table == null) {
            return;
        }
        view.setProgressVisible(true);
        cartCommitStore.reset();
        cartCommitStore.setDineType(DineType.DINE_IN)
                .setTableNumber(0)
                .setCustomerName(table.tableName)
                .setCustomerCount(customerCount)
                .setNote(note);
        commitCart(waitingForPrint);
    }

    /**
     * Commits a take-away bill. The customer count is always set to 1, and the service type and
     * provider come from the caller.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void createTakeAwayBill(String customerName, int serviceType, String note, int provider) {
        cartCommitStore.reset();
        cartCommitStore.setDineType(DineType.TAKE_AWAY)
                .setCustomerName(customerName)
                .setServiceType(serviceType)
                .setCustomerCount(1)
                .setNote(note)
                .setProvider(provider);
        commitCart(false);
    }

    @Override
    protected void applyCashAmount(BigDecimal amount) {
        view.setProgressVisible(true);
    }

    /**
     * Commits only a cart client id; the other commit fields stay as reset leaves them. took comes
     * from waitingForPrint, as in createBillForTable.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void createBillForClient(String clientId) {
        cartCommitStore.reset();
        cartCommitStore.setCartClientId(clientId);
        commitCart(waitingForPrint);
    }

    /**
     * Asks printerStatusTask for a forced, real-time printer status. It sets the panel actions,
     * the kitchen and label flags and the label item bindings. On error or a null collection,
     * actions are disabled and both flags are false.
     */
    public void loadPrinterSettings() {
        printerStatusTask.setRealtime(true);
        printerStatusTask.setForceRefresh(true);
        printerStatusTask.executeWithUnsubscribe(new Subscriber<PrinterCollection>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger3.error("BillPanelPresenter[Printer Log]", "BillPanelPresenter loadPrinterSettings Failed", e);
                view.setActionsEnabled(false);
                hasKitchenPrinter = false;
                hasLabelPrinter = false;
            }

            @Override
            public void onNext(PrinterCollection printers) {
                if (printers != null) {
                    // Actions are enabled only when getOcPrinter returns a printer; the log line
                    // labels that one as the cashier printer.
                    view.setActionsEnabled(printers.getOcPrinter() != null);
                    hasKitchenPrinter = printers.getKitchenPrinter() != null;
                    hasLabelPrinter = printers.getLabelPrinter() != null;
                    kitchenItemIds = printers.getLabelItemsBonding();
                    Logger3.info("BillPanelPresenter[Printer Log]", "HasKitchenPrinter : %s, HasLabelPrinter : %s, HasCashierPrinter : %s",
                            hasKitchenPrinter, hasLabelPrinter, printers.getOcPrinter() != null);
                } else {
                    // kitchenItemIds is not updated on this path or on error.
                    view.setActionsEnabled(false);
                    hasKitchenPrinter = false;
                    hasLabelPrinter = false;
                    Logger3.info("BillPanelPresenter[Printer Log]", "HasKitchenPrinter : %s, HasLabelPrinter : %s, HasCashierPrinter : %s",
                            false, false, false);
                }
            }
        }, true);
    }

    /**
     * Restarts printerStateStore, the same task that refreshPendingPrint restarts.
     */
    public void refreshPrinterState() {
        printerStateStore.resubscribe(true);
    }

    /**
     * Called after kitchen printing in submitCartChange, whether it succeeded, failed or was
     * skipped.
     */
    public void refreshPendingPrint() {
        printerStateStore.resubscribe(true);
    }

    @Nullable
    public CompactSetting getOpenBillSetting() {
        return openBillSetting;
    }

    /**
     * Loads the shop settings and passes them to the view. It sets print enabling, the print
     * limit, open-bill options, QR ordering, membership buttons and queue-number printing. The
     * bill is enabled only when the open-bill value is exactly "1"; a null setting or any other
     * value disables it.
     */
    public void loadShopSettings() {
        shopSettingLoader.executeWithUnsubscribe(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
            }

            @Override
            public void onNext(CompactSetting setting) {
                // A null setting keeps the openBillSetting from before and leaves maxPrintCount
                // unchanged.
                if (setting != null) {
                    openBillSetting = setting;
                    boolean printEnabled = setting.isPrintCartIssueBillEnabled();
                    view.setPrintEnabled(printEnabled);
                    maxPrintCount = setting.getPrintTimesLimit();
                    String billEnabled = setting.getShopSettingValue(ShopSettingField.OPEN_BILL_ENABLED);
                    view.setOpenBillSetting(setting.getOpenBillSetting());
                    OnlineMenuSetting onlineMenuSetting = setting.onlineMenuSetting;
                    view.setQrOrderEnabled(onlineMenuSetting.enabled);
                    view.setButtonsEnabled("1".equals(setting.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_ENABLED)), "1".equals(setting.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED)));
                    view.setQueueNumberEnable(setting.isShopSettingEnabled(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT));
                    // Returns early so the setBillEnabled(false) below runs only for a null
                    // setting or a value other than "1".
                    if ("1".equals(billEnabled)) {
                        view.setBillEnabled(true);
                        return;
                    }
                }

                view.setBillEnabled(false);
            }
        }, true);
    }

    /**
     * Splits the chosen items into a new cart through splitBillTask. On success it loads the split
     * cart into the staging cart and refreshes both carts in the list; a failure shows the
     * database toast.
     */
    public void splitBill(Map<String, Integer> selectedItems) {
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_cart", null, "split_bill");

        view.setProgressVisible(true);
        splitBillTask.setSelectedItems(selectedItems);
        splitBillTask.executeWithUnsubscribe(new Subscriber<SplitResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
                view.setProgressVisible(false);
                DialogHelper2.showToastById(R.string.oc_error_database);
            }

            @Override
            public void onNext(SplitResult splitResult) {
                view.setProgressVisible(false);
                // A null result only hides the progress, with no toast and no refresh.
                if (splitResult == null) {
                    return;
                }
                DialogHelper2.showToastById(R.string.oc_label_split_success);
                // Takes the new cart's clientId; setTakeFirst(true) is set before the task is
                // restarted.
                cartSplitStore.setSavedCartId(splitResult.getSplitCart().clientId);
                cartSplitStore.setTakeFirst(true);
                cartSplitStore.resubscribe(true);
                // The original cart and the split cart are refreshed together, so the list shows
                // both after the split.
                List<Cart> requestCarts = new ArrayList<>();
                requestCarts.add(splitResult.getOriginalCart());
                requestCarts.add(splitResult.getSplitCart());
                cartListTask.refreshCarts(requestCarts);
            }
        }, true);
    }

    /**
     * The flag is read by createBillForTable and createBillForClient. commitCart clears it after a
     * commit with took true.
     */
    public void setWaitingForPrintFlag(boolean waitingForPrint) {
        this.waitingForPrint = waitingForPrint;
    }

    /**
     * Sets the item and modifier on the edit task and runs it without a subscriber; the result
     * reaches the panel only through the staging cart stream.
     */
    public void updateCartItem(CartItem newItemCart, CartAddOn modifier) {
        cartItemStore.setItem(newItemCart);
        cartItemStore.setModifier(modifier);
        cartItemStore.executeOnEmptySubscriber();
    }

    /**
     * Adds or updates the staging cart's member. Both the result and any error are ignored here.
     */
    public void setMember(MemberAccountInfo membership) {
        addMemberTask.setMemberAccountInfo(membership);
        addMemberTask.executeWithUnsubscribe(new Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(StagingCart order) {
            }
        }, true);
    }

    /**
     * Shows the member account once loaded. Errors are ignored, so the view keeps whatever member
     * info it had.
     */
    public void loadMemberInfo(Long memberId) {
        memberLoader.setMemberId(memberId);
        memberLoader.executeWithUnsubscribe(new Subscriber<MemberAccountInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(MemberAccountInfo account) {
                view.setMemberInfo(account);
            }
        }, true);
    }

    /**
     * Loads redeemable points for the member. On failure the view gets null, which clears the
     * point info.
     */
    public void loadMemberPoint(long memberId) {
        redeemCalculator.setMemberId(memberId);
        redeemCalculator.executeWithUnsubscribe(new Subscriber<MemberRedeemData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setMemberPointInfo(null);
            }

            @Override
            public void onNext(MemberRedeemData memberRedeemData) {
                view.setMemberPointInfo(memberRedeemData);
            }
        }, true);
    }

    /**
     * Runs the cart update loader with no subscriber, through subscribeCartUpdate(null).
     */
    public void reloadStagingCart() {
        subscribeCartUpdate(null);
    }

    /**
     * Saves the cart with keepAlive set, then kitchen-prints the result through printCart, which
     * goes on to printBill. The cart-list load starts at once, alongside printing.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void saveAndPrintCart() {
        view.setProgressVisible(true);
        // keepAlive is set before each run of cartSaveTask.
        cartSaveTask.setKeepAlive(true);
        cartSaveTask.executeWithUnsubscribe(new Subscriber<CartGroup>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
                view.setProgressVisible(false);
                if (e instanceof HostSvrConnectLostException) {
                    DialogHelper2.showError(e);
                }
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onNext(CartGroup cartGroup) {
                // printCart turns the progress back on and handles its own failures, so the list
                // load below does not wait for it.
                printCart(cartGroup);
                cartListTask.loadWithCarts(Collections.singletonList(cartGroup.getPrimaryCart()), new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger3.exception("BillPanelPresenter", e);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
            }
        }, true);
    }

    /**
     * Prints the current staging cart again with no kitchen cart. Failures are handled as for a
     * kitchen print, but the retry in showReprintDialog goes through printCartDiff and not through
     * this method.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void reprintBill() {
        BasePrintTask service;
        if (OchaApp.getInstance().isHostMode()) {
            service = onlinePrinterService;
        } else {
            service = offlinePrinterService;
        }
        service.clearPrintJobs();
        service.setPrintComposer(new ReceiptSingleSource());
        service.setLabelComposer(new SingleReceiptPagesSource());
        service.setMultiPageSource(new MultiPageReceiptSource());
        // stagingCart is used as it is now; a null cart is passed on to the service.
        service.setCart(stagingCart);
        service.setKitchenCart(null);
        service.execute(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
                // The reprint dialog gets the staging cart as the new cart and null as the old
                // one.
                showReprintDialog(stagingCart, null, false);
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onNext(KitchenBatchPrintingResultData result) {
                PrinterEvent event = result == null ? null : result.getPrinterEvent();
                if (event != null && event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    showPrintErrorDialog(result, false);
                }
            }
        });
    }

    /**
     * Prints the customer bill for the staging cart. It first checks the print limit; when that
     * blocks, it only hides the progress and refreshes the view. Otherwise it sets up
     * printBillTask and either subscribes to it or, if a subscription is already open, fires it
     * again.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void printBill() {
        // When the limit blocks, the view refreshes and no error dialog is shown.
        if (!canPrintBill()) {
            view.setProgressVisible(false);
            view.onRefresh();
            return;
        }
        view.setProgressVisible(true);
        printBillTask.setOrderId(OchaApp.getInstance().getLanguage());
        printBillTask.setStreamLoader(new PrintImageSource());
        printBillTask.setOrderRef("ocha_pos_ocha_pos_cart");
        printBillTask.setOrderSummary(stagingCart);
        // Member data is added only for a positive member id, so carts without a member print with
        // no member section.
        if (stagingCart != null) {
            long timerVal = stagingCart.getMemberId();
            if (timerVal > 0) {
                printBillTask.setSettings(new OrderMemberData(SessionState.getShopId(), timerVal, 0L,
                        0L, "", OrderStatus.ORDER_STATUS_DEFAULT.id));
            }
        }
        // The icon stream is opened on every call and handed to a new Order; it is not closed
        // here.
        InputStream is = OchaApp.getInstance().getBaseContext().getResources().openRawResource(AirpayIconHelper.getIconRawResId());
        if (is != null) {
            printBillTask.setOrderModel(new Order(is));
        }
        // With a subscription already open, fire reruns the task and its results reach the
        // subscriber registered on the first run.
        if (!canPrint) {
            printBillTask.fire();
            return;
        }
        // subscribe only once; later calls fire the task again
        canPrint = false;
        printBillTask.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
                // Resetting canPrint after an error makes the next printBill subscribe again,
                // because this subscriber has ended.
                canPrint = true;
                view.setProgressVisible(false);
                DialogHelper2.showPrintingErrorDialog(view.getContext(),
                        new View.OnClickListener() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void onClick(View v) {
                                printBill();
                            }
                        }, null);
            }

            @Override
            public void onNext(PrinterEvent event) {
                view.setProgressVisible(false);
                // A ready event shows a toast and is still checked below; a ready event without
                // PRINT_SUCCEED shows both the toast and the error dialog.
                if (event != null && event.ready) {
                    DialogHelper2.showToastById(R.string.oc_error_get_qr_dynamic);
                }
                // Any state other than PRINT_SUCCEED, including a null event, offers a retry
                // through printBill.
                if (event == null || event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    DialogHelper2.showPrintingErrorDialog(view.getContext(),
                            new View.OnClickListener() {
                                @Override
                                @SuppressLint("MissingPermission")
                                public void onClick(View v) {
                                    printBill();
                                }
                            }, null);
                }
            }
        });
    }

    /**
     * Owners are never limited. For a non-owner with limit 3, printingCount 2 allows a print and 3
     * blocks it. stagingCart is only read once the role and limit checks pass.
     */
    private boolean canPrintBill() {
        // non-owners may not print more often than the configured limit
        if (!SessionState.getUserRole().isOwner() && maxPrintCount != 0
                && stagingCart.printingCount >= maxPrintCount) {
            return false;
        }
        return true;
    }

    /**
     * Kitchen-prints the difference between two carts through cartPrintUseCase. A task error opens
     * the reprint dialog, which retries with the same arguments. A failed printer event
     * unsubscribes and opens the batch error dialog with reprint false, which does not reach
     * printBill.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void printCartDiff(final Cart newCart, final Cart oldCart, final boolean reprint) {
        cartPrintUseCase.printReceipt(newCart, oldCart, reprint, new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {
                Logger3.log("BillPanelPresenter", "Kitchen printing completed");
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
                showReprintDialog(newCart, oldCart, reprint);
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onNext(KitchenBatchPrintingResultData result) {
                PrinterEvent event = result == null ? null : result.getPrinterEvent();
                if (event != null && event.getState() != null
                        && event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    // Unsubscribes before the dialog, so no later results from this run are
                    // handled.
                    unsubscribe();
                    showPrintErrorDialog(result, false);
                }
            }
        });
    }

    /**
     * Offers a retry of printCartDiff with the same carts and flag. The dialog shows newCart, or
     * oldCart when newCart is null; there is no second action.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    final void showReprintDialog(final Cart newCart, final Cart oldCart, final boolean reprint) {
        Cart failedCart = newCart == null ? oldCart : newCart;
        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(),
                failedCart,
                null,
                new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        printCartDiff(newCart, oldCart, reprint);
                    }
                }, null);
    }

    /**
     * Each staging setter stores one field on stagingCustomerSync and restarts it. Fields set by
     * earlier calls stay on the task unless it resets them.
     */
    public void setStagingName(String name) {
        stagingCustomerSync.setName(name);
        stagingCustomerSync.resubscribe(true);
    }

    public void setStagingNote(String note) {
        stagingCustomerSync.setNote(note);
        stagingCustomerSync.resubscribe(true);
    }

    /**
     * The table number is passed through setStatus on the same task.
     */
    public void setStagingTableNo(int tableNo) {
        stagingCustomerSync.setStatus(tableNo);
        stagingCustomerSync.resubscribe(true);
    }

    public void setStagingServiceType(int serviceType) {
        stagingCustomerSync.setServiceType(serviceType);
        stagingCustomerSync.resubscribe(true);
    }

    /**
     * True once a staging cart has been loaded. runPreCheck dereferences stagingCart, so callers
     * must check this first.
     */
    public boolean needsPreCheck() {
        return stagingCart != null;
    }

    /**
     * A cart with an unweighed item has no price for it yet, so it is refused before charge.
     */
    public void runPreCheck(Context context, Subscriber<PreCheckResult> subscriber) {
        // A cart with a zero-weight item shows the message as a toast and sends the same text to
        // the subscriber as an IllegalStateException error.
        if (stagingCart.hasZeroWeightItem()) {
            String message = context.getString(R.string.oc_label_unweight_item_checking);
            DialogHelper2.showToast(message);
            Observable.<PreCheckResult>error(new IllegalStateException(message)).subscribe(subscriber);
            return;
        }
        // The result carries the staging cart's clientId and goes to the subscriber through
        // Observable.just.
        Observable.just(new PreCheckResult(stagingCart.clientId)).subscribe(subscriber);
    }

    /**
     * Loads the table into the staging cart without committing a bill.
     */
    public void loadTableDetail(TableRecord tableRecord) {
        tableCartLoader.setStagingTable(tableRecord);
        tableCartLoader.resubscribe(true);
    }

    /**
     * Runs the parent teardown first, then unsubscribes the task fields listed, releases
     * cartPrintUseCase and cancels the pending countdown timer.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        cartSplitStore.unsubscribe();
        cartTableStore.unsubscribe();
        jalraTroLoader.unsubscribe();
        cartCommitStore.unsubscribe();
        cartSubscribeLoader.unsubscribe();
        dineTypeStore.unsubscribe();
        cartSaveTask.unsubscribe();
        printBillTask.unsubscribe();
        updateCartTask.unsubscribe();
        shopSettingLoader.unsubscribe();
        printerStatusTask.unsubscribe();
        offlinePrinterService.unsubscribe();
        onlinePrinterService.unsubscribe();
        tableCartLoader.unsubscribe();
        printerStateStore.unsubscribe();
        takeAwayOrderStore.unsubscribe();
        cartItemStore.unsubscribe();
        kitchenRetryTask.unsubscribe();
        cartChangeCheckTask.unsubscribe();
        staffDineInSync.unsubscribe();
        splitBillTask.unsubscribe();
        takeAwayNoStore.unsubscribe();
        slaveCartTask.unsubscribe();
        stagingCustomerSync.unsubscribe();
        memberLoader.unsubscribe();
        addMemberTask.unsubscribe();
        redeemCalculator.unsubscribe();
        cartFeeTask.unsubscribe();
        paymentCidTask.unsubscribe();
        cartSelectStore.unsubscribe();
        // cartPrintUseCase is released rather than unsubscribed.
        cartPrintUseCase.release();
        // The timer field is null if no countdown was ever scheduled.
        if (stagingCartSubscription != null) {
            stagingCartSubscription.unsubscribe();
        }
    }

    /**
     * Gets a cart for the table by its area and table client ids. The emitted cart is ignored and
     * errors are only logged, so any new bill reaches the panel through the staging cart stream.
     */
    private void addEmptyBill(String areaClientId, String tableClientId) {
        tableCartTask.setTable(areaClientId, tableClientId);
        tableCartTask.execute(new Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger3.exception("BillPanelPresenter", e);
            }

            @Override
            public void onNext(StagingCart cart) {
            }
        });
    }
}
