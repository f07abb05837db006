/*
 * Drives the order history screen. init wires the order list, the payment list and the search box,
 * then switchToOcha calls loadOrders, which fetches one page of PAGE_SIZE orders for the startTime
 * to endTime window through OrderInteractor. Each fetched bundle becomes a row in loadedOrders,
 * and showFilteredOrders copies the rows matching the keyword into shownOrders, the list the
 * adapter displays, totals the sales of rows that are not voided and selects the first row.
 * showOrder fills the detail pane, and the menu, refund and print paths all act on selectedOrder.
 * A confirmed refund builds an OrderRefundRecord, runs refundTask, then the cash refund flow, and
 * reloads.
 */
package com.ixtefen.android.ocha.presentation.view.order;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.OrderInteractor;
import app.cashdrawer3.AddCashRefundFlow;
import app.order.payment.RefundOrderUseCase2;
import app.order.ui.OrderPaymentView;
import app.order.ui.OrderSummaryView;
import app.report.SessionState;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodRefundStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;
import com.ixtefen.android.ocha.domain.interactor.order.model.RefundPaymentData;
import com.ixtefen.android.ocha.framework.service.order.OrderService;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PrintDensitySource;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.order.view.NowOrderPaymentView;
import com.ixtefen.android.ocha.presentation.view.order.view.OrdersAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.SearchInputView;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import printing.TabPrintTask;
import receipt.CartUpdateBaseTask;
import receipt.PaymentBill;
import receipt.ReceiptSummary;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import schedulers.MainSchedulerProvider;

/**
 * Order history: the shop's paid, voided and refunded orders by day, searchable by receipt number
 * and filterable by date, with the selected order's details beside the list and its refund.
 */
public class OrdersActivity extends BaseActivity {

    /**
     * loadOrders passes this as the page size with a fixed 0 before it, and no other page is
     * requested anywhere in this class.
     */
    private static final int PAGE_SIZE = 20;

    OcTextView saleAmountText;
    View refundingView;
    View refundStatusView;
    View searchBar;
    SearchInputView searchInputView;
    RecyclerView orderList;
    OcTextView dateHeader;
    View headerLayout;
    View detailContainer;
    OcSectionView orderSection;
    OcTitleContentRowView dineTypeRow;
    OcTitleContentRowView deliveryProviderRow;
    OcTitleContentRowView partySizeRow;
    OcTitleContentRowView cashierRow;
    OcTitleContentRowView createdTimeRow;
    OcTitleContentRowView timeInRow;
    OcTitleContentRowView timeOutRow;
    OcTitleContentRowView customerCountRow;
    View memberContainer;
    OcTextView memberNameText;
    OcTextView memberPhoneText;
    RecyclerView paymentList;
    OcTitleContentRowView totalRow;
    OcTitleContentRowView refundRow;
    OcTitleContentRowView balanceRow;
    OcTitleContentRowView tipRow;
    View emptyStateView;
    View listFooter;
    View loadingView;
    View retryView;
    View progressView;
    View processingOverlay;
    OcSectionView dineSection;
    OcTitleContentRowView itemCountRow;
    OcTitleContentRowView remarkRow;
    OcTitleContentRowView startTimeRow;
    OcTitleContentRowView endTimeRow;
    OcTitleContentRowView pickupTimeRow;
    OcTitleContentRowView notesRow;
    OcTextView notesText;
    OcTitleContentRowView addressRow;
    OcTextView addressText;
    OcTitleContentRowView nowRow;
    NowOrderPaymentView paymentView;
    OcTextView shopTab;
    OcTextView deliveryTab;
    View progressOverlay;
    ImageView calendarIcon;
    SearchInputView dateFilterView;

    /**
     * Receipt number handed in by the caller; it is searched for once the list is set up.
     */
    String pendingSearch;

    /**
     * init passes this activity to the navigation controller's inject before anything else; these
     * three tasks are used only later, by the refund and print paths.
     */
    public RefundOrderUseCase2 refundTask;
    public AddCashRefundFlow cashRefundTask;
    public TabPrintTask printTask;

    private OrdersAdapter adapter;
    /**
     * Builds one OrderPaymentView per valid payment of the selected order, stacked vertically at
     * full width.
     */
    private final OcRecyclerViewAdapterBase<PaymentBill, OrderSummaryView> paymentAdapter =
            new OcRecyclerViewAdapterBase<PaymentBill, OrderSummaryView>() {
                @Override
                protected OrderSummaryView createItemView(ViewGroup parent, int viewType) {
                    OrderSummaryView view = OrderPaymentView.create(parent.getContext());
                    view.setOrientation(LinearLayout.VERTICAL);
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    return view;
                }
            };
    private OrderInteractor orderInteractor;
    private Subscription loadSubscription;
    /**
     * Every row of the last successful load, unfiltered; showFilteredOrders rebuilds shownOrders
     * from it each time.
     */
    private final List<CartUpdateBaseTask> loadedOrders = new ArrayList<>();
    /**
     * Handed to the adapter in init, then only cleared and refilled, never replaced, since the
     * field is final; the adapter's reference to it therefore stays the same list.
     */
    private final List<CartUpdateBaseTask> shownOrders = new ArrayList<>();
    /**
     * Row whose details are shown; null hides the detail pane in updateListState and makes
     * showMenuPopup do nothing.
     */
    private CartUpdateBaseTask selectedOrder;
    /**
     * Trimmed search text; empty means no filtering at all.
     */
    private String keyword = "";
    /**
     * Date window in epoch seconds; both stay 0 until openDateFilter sets them.
     */
    private long startTime;
    private long endTime;

    void init() {
        getNavigationController().inject(this);
        paymentList.setLayoutManager(new LinearLayoutManager(this));
        paymentList.setAdapter(paymentAdapter);
        // Has to exist before switchToOcha at the end of init, which loads through it.
        orderInteractor = new OrderInteractor(getPresenterFactory().getRetrofit().create(OrderService.class));
        adapter = new OrdersAdapter(this);
        adapter.setLocalOrders(shownOrders);
        adapter.setRemoteOrders(new ArrayList<ReceiptSummary>());
        adapter.setItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(Object itemData, int itemPosition) {
                // The tapped position is highlighted for any item, but details open only for
                // CartUpdateBaseTask rows.
                adapter.setSelectedPosition(itemPosition);
                if (itemData instanceof CartUpdateBaseTask) {
                    showOrder((CartUpdateBaseTask) itemData);
                }
            }
        });
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setAdapter(adapter);
        searchInputView.setListener(new SearchInputView.OnKeywordChangedListener() {
            @Override
            public void onKeywordChanged(String newKeyword) {
                // Null counts as empty and spaces are trimmed, so "  A12 " filters for "A12".
                keyword = newKeyword == null ? "" : newKeyword.trim();
                showFilteredOrders();
            }
        });
        // Cleared after use, so the caller's receipt number is applied only once.
        if (pendingSearch != null) {
            searchInputView.setKeyword(pendingSearch);
            pendingSearch = null;
        }
        // The first fetch of the screen, for the shop tab.
        switchToOcha();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending history load so its callbacks do not touch views after destroy.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    void switchToOcha() {
        shopTab.setSelected(true);
        deliveryTab.setSelected(false);
        // Only this tab reloads from the server; switchToDelivery just clears the selection and
        // refreshes the adapter.
        adapter.orderType = OrderType.ORDER_TYPE_OCHA.id;
        loadOrders();
    }

    void switchToDelivery() {
        shopTab.setSelected(false);
        deliveryTab.setSelected(true);
        adapter.orderType = OrderType.ORDER_TYPE_DELIVERY.id;
        // A null selection hides the detail pane through updateListState below.
        selectedOrder = null;
        adapter.notifyDataSetChanged();
        updateListState();
    }

    void openDateFilter() {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                // clear drops the current time of day, so the picked day starts at local midnight.
                day.clear();
                day.set(year, month, dayOfMonth);
                startTime = day.getTimeInMillis() / 1000L;
                // A day that starts at 1,000,000,000 seconds gives an endTime of 1,000,086,399, so
                // the window covers 86,400 seconds inclusive.
                endTime = startTime + 24 * 60 * 60 - 1;
                dateFilterView.setContent(DialogHelper2.dateSlashFormat.format(day.getTime()));
                loadOrders();
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    void showMenuPopup(View anchor) {
        // Voided orders and an empty selection get no menu at all.
        if (selectedOrder == null || selectedOrder.voided) {
            return;
        }
        PopupMenu popup = new PopupMenu(this, anchor);
        // Refund is offered only when some payment still has a positive refundable amount.
        if (!buildRefundData(selectedOrder.bundle).isEmpty()) {
            // Item ids 0, 1 and 2 are matched in the click listener below, where any id other than
            // 0 or 1 opens the tax invoice.
            popup.getMenu().add(0, 0, 0, R.string.oc_button_refund);
        }
        popup.getMenu().add(0, 1, 1, R.string.oc_button_reprint);
        popup.getMenu().add(0, 2, 2, R.string.oc_button_tax_invoice);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 0) {
                startRefund();
            } else if (item.getItemId() == 1) {
                printReceipt(selectedOrder.bundle.order);
            } else {
                // The tax invoice screen is keyed by the order's clientId.
                PrintTaxInvoiceActivity_.intentBuilder(this).setOrderId(selectedOrder.bundle.order.clientId).start();
            }
            return true;
        });
        popup.show();
    }

    void goBack() {
        finish();
    }

    void toggleNotesView() {
        notesText.setVisibility(notesText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void toggleAddressView() {
        addressText.setVisibility(addressText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void retryRefund() {
        // Reloads the whole history, so the refund state shown comes from the freshly loaded
        // bundles.
        loadOrders();
    }

    void onPaymentSelected(int resultCode, RefundPaymentData refundData, Integer paymentSequence) {
        if (resultCode != RESULT_OK || selectedOrder == null) {
            return;
        }
        // When the picker sends back only a payment sequence, the refund data is rebuilt from the
        // current order; there is no break, so if two entries share the sequence the last one
        // wins.
        if (refundData == null && paymentSequence != null) {
            for (RefundPaymentData data : buildRefundData(selectedOrder.bundle)) {
                if (data.sequence == paymentSequence) {
                    refundData = data;
                }
            }
        }
        if (refundData != null) {
            // startRefund uses the same request code 5603 for a single payment, so both paths open
            // RefundActivity_ the same way.
            RefundActivity_.createBuilder(this).setRefundData(refundData).startForResult(5603);
        }
    }

    void onCancelConfirmed(int resultCode) {
        if (resultCode == RESULT_OK) {
            loadOrders();
        }
    }

    void onRefundSelected(int resultCode, RefundPaymentData refundData) {
        if (resultCode != RESULT_OK || refundData == null || selectedOrder == null) {
            return;
        }
        // Marked refunding at once so the list shows the pending state before the task returns.
        selectedOrder.refunding = true;
        adapter.notifyDataSetChanged();
        OrderDraft order = selectedOrder.bundle.order;
        OrderRefundRecord refund = new OrderRefundRecord();
        // A fresh client id per attempt, so each confirmed refund becomes a new record.
        refund.clientId = SessionState.generateId();
        refund.enabled = true;
        refund.orderId = order.clientId;
        refund.paymentId = refundData.paymentId;
        refund.paymentType = refundData.refundPaymentType;
        refund.methodCid = refundData.paymentMethodId;
        refund.status = OrderPaymentMethodRefundStatus.STATUS_SUCCEEDED.id;
        refund.refundedValue = refundData.refundValue;
        refund.type = refundData.refundType;
        refund.reason = refundData.reason;
        // Client time in epoch seconds, like the order times read elsewhere in this class.
        refund.clientTime = System.currentTimeMillis() / 1000L;
        refund.uid = SessionState.getShopId();
        refund.deviceId = SessionState.getCompanyId();
        refundTask.setOrderAndRefund(order, refund);
        refundTask.execute(new Subscriber<OrderDraft>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure still reloads, which replaces the row marked refunding with fresh
                // data.
                DialogHelper2.showToastById(R.string.oc_error_refund_fail);
                loadOrders();
            }

            @Override
            public void onNext(OrderDraft updated) {
                // The cash refund flow gets the order returned by the refund task, then the list
                // reloads to show the new refund.
                cashRefundTask.setOrder(updated);
                cashRefundTask.start();
                loadOrders();
            }
        });
    }

    /** Prints the order's first payment's receipt again through the receipt print task. */
    private void printReceipt(OrderDraft order) {
        // reset runs first because the same printTask instance serves every reprint from this
        // screen.
        printTask.reset();
        printTask.setClientId(order.clientId);
        printTask.setOrder(order);
        printTask.setLanguage(OchaApp.getInstance().getLanguage());
        printTask.setPrintFunction(new PrintDensitySource(0, 1));
        printTask.setChargeEnabled(true);
        printTask.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DialogHelper2.showToastById(R.string.oc_error_printer_connect_failed);
            }

            @Override
            public void onNext(PrinterEvent event) {
                // Any event other than PRINT_SUCCEED, null included, shows the failure toast; a
                // task emitting several events can toast more than once.
                if (event == null || event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    DialogHelper2.showToastById(R.string.oc_error_printer_connect_failed);
                }
            }
        });
    }

    private void startRefund() {
        ArrayList<RefundPaymentData> payments = buildRefundData(selectedOrder.bundle);
        // One refundable payment goes straight to the refund screen, several go through the
        // payment picker first with code 4835, and none does nothing.
        if (payments.size() == 1) {
            RefundActivity_.createBuilder(this).setRefundData(payments.get(0)).startForResult(5603);
        } else if (payments.size() > 1) {
            PaymentSelectionActivity_.createBuilder(this).setPayments(payments).setRefund(true).startForResult(4835);
        }
    }

    private ArrayList<RefundPaymentData> buildRefundData(OrderBundle bundle) {
        ArrayList<RefundPaymentData> result = new ArrayList<>();
        List<OrderPayment> payments = bundle.getValidPayments();
        for (OrderPayment payment : payments) {
            RefundPaymentData data = new RefundPaymentData();
            data.paymentId = payment.clientId;
            data.sequence = payment.sequence;
            data.paymentType = payment.type;
            data.refundPaymentType = payment.type;
            data.paymentValue = payment.moneyToPay;
            // Refundable is paid minus already refunded for this payment: 100 paid with 30
            // refunded gives 70, while a fully refunded payment gives 0 and is left out below.
            data.refundableValue = payment.moneyToPay.subtract(bundle.getRefundedAmountByPaymentId(payment.clientId));
            data.paymentMethods = payment.methods;
            // Every entry is flagged split when the order has more than one valid payment, counted
            // before the zero-balance filter.
            data.isSplitAmount = payments.size() > 1;
            if (data.refundableValue.compareTo(BigDecimal.ZERO) > 0) {
                result.add(data);
            }
        }
        return result;
    }

    private void loadOrders() {
        // A running load is dropped first, so only the latest request's result reaches the list.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadingView.setVisibility(View.VISIBLE);
        // Fetches on the io scheduler and delivers on the main thread, so the callbacks can touch
        // views.
        loadSubscription = orderInteractor.getOrderHistory(startTime, endTime, 0, PAGE_SIZE, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribe(new Subscriber<OrderPackResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.setVisibility(View.GONE);
                        // On error the previous rows stay in loadedOrders and the retry view
                        // shows.
                        retryView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(OrderPackResponse response) {
                        loadingView.setVisibility(View.GONE);
                        retryView.setVisibility(View.GONE);
                        // Each result replaces the previous rows rather than adding to them.
                        loadedOrders.clear();
                        // A null orderPacks is taken as no orders, which leads to the empty state.
                        if (response.orderPacks != null) {
                            for (OrderBundle bundle : response.orderPacks) {
                                loadedOrders.add(toRow(bundle));
                            }
                        }
                        showFilteredOrders();
                    }
                });
    }

    private CartUpdateBaseTask toRow(OrderBundle bundle) {
        CartUpdateBaseTask row = new CartUpdateBaseTask();
        row.bundle = bundle;
        bundle.order.detail = bundle;
        // A missing payable amount counts as zero, so the sales sum and the balance never add a
        // null.
        row.total = bundle.order.moneyPayable != null ? bundle.order.moneyPayable : BigDecimal.ZERO;
        row.createdTime = bundle.order.clientTime;
        row.voided = bundle.order.hasStatus(OrderStatus.ORDER_STATUS_VOIDED);
        row.refunded = bundle.order.hasStatus(OrderStatus.ORDER_STATUS_REFUNDED);
        // Refunding is true while the bundle holds a pending refund.
        row.refunding = bundle.getPendingRefund() != null;
        List<OrderPayment> payments = bundle.getValidPayments();
        row.paymentCount = payments.size();
        // Taken from the first valid payment's sequence; an order with no valid payment gets an
        // empty string, which contains no non-empty keyword and so drops out of any search.
        row.receiptNumber = payments.isEmpty() ? "" : bundle.getReceiptNumber(payments.get(0).sequence);
        row.paymentTags = new HashSet<>();
        return row;
    }

    /**
     * Keeps the orders whose receipt number holds the keyword and gives each day's first order the
     * day as its header.
     */
    private void showFilteredOrders() {
        shownOrders.clear();
        BigDecimal sales = BigDecimal.ZERO;
        String lastDay = null;
        for (CartUpdateBaseTask row : loadedOrders) {
            // Rows with no receipt number, or one without the keyword, are skipped only while a
            // keyword is set.
            if (!keyword.isEmpty() && (row.receiptNumber == null || !row.receiptNumber.contains(keyword))) {
                continue;
            }
            String day = DialogHelper2.dateSlashFormat.format(new Date(row.createdTime * 1000L));
            // A header marks a day change: rows on days A, A, B get headers A, none, B.
            row.header = day.equals(lastDay) ? null : day;
            // When a new day starts, the row added just before is flagged as the end of its group.
            if (row.header != null && !shownOrders.isEmpty()) {
                shownOrders.get(shownOrders.size() - 1).lastInGroup = true;
            }
            // Reset because rows are reused across filters; the last shown row always ends up
            // unflagged.
            row.lastInGroup = false;
            lastDay = day;
            shownOrders.add(row);
            if (!row.voided) {
                // Voided orders stay in the list but are left out of the sales total; refunded
                // ones still count in full.
                sales = sales.add(row.total);
            }
        }
        saleAmountText.setText(MoneyFormatter.formatMoneyWithSymbol(sales));
        // The selection is cleared before the refresh and then set back to the first row if any
        // rows remain, so every filter change lands on the first match.
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
        selectedOrder = null;
        if (!shownOrders.isEmpty()) {
            adapter.setSelectedPosition(0);
            showOrder(shownOrders.get(0));
        }
        updateListState();
    }

    private void updateListState() {
        // With a keyword and no matches, neither the empty state nor the progress view shows, only
        // an empty list.
        boolean empty = adapter.isEmpty();
        emptyStateView.setVisibility(empty && keyword.isEmpty() ? View.VISIBLE : View.GONE);
        // The loading spinner is hidden here too, which covers switchToDelivery, since it never
        // loads.
        loadingView.setVisibility(View.GONE);
        progressView.setVisibility(empty ? View.GONE : View.VISIBLE);
        detailContainer.setVisibility(selectedOrder == null ? View.GONE : View.VISIBLE);
    }

    private void showOrder(CartUpdateBaseTask row) {
        selectedOrder = row;
        OrderBundle bundle = row.bundle;
        detailContainer.setVisibility(View.VISIBLE);
        // A blank cashier name shows as a dash.
        cashierRow.setContent(StringUtils.isEmpty(bundle.order.cashierName) ? "-" : bundle.order.cashierName);
        createdTimeRow.setContent(DialogHelper2.dateTimeDashFormat.format(new Date(row.createdTime * 1000L)));
        BigDecimal refunded = bundle.getTotalRefunded();
        totalRow.setContent(MoneyFormatter.formatMoneyWithSymbol(row.total));
        refundRow.setContent(MoneyFormatter.formatMoneyWithSymbol(refunded));
        // Balance is total minus refunded: 250 total with 50 refunded shows 200.
        balanceRow.setContent(MoneyFormatter.formatMoneyWithSymbol(row.total.subtract(refunded)));
        tipRow.setContent(MoneyFormatter.formatMoneyWithSymbol(bundle.getTotalTips()));
        memberContainer.setVisibility(bundle.member != null ? View.VISIBLE : View.GONE);
        List<PaymentBill> bills = new ArrayList<>();
        for (OrderPayment payment : bundle.getValidPayments()) {
            bills.add(new PaymentBill(bundle, payment));
        }
        // PaymentBill's natural ordering decides the order of the payment rows.
        Collections.sort(bills);
        paymentAdapter.setItems(bills);
        // Voided orders hide the refund status view.
        refundStatusView.setVisibility(row.voided ? View.GONE : View.VISIBLE);
    }
}
