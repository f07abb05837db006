/*
 * Presenter for a paged, date-filtered and searchable list of delivery orders, which also looks up
 * members and prints one order at a time. Date loads go through OrderUseCase and searches through
 * OrderListUseCase. Both feed appendOrders, which wraps each DeliveryOrder in a ReceiptSummary,
 * marks where each day starts, and then either shows the whole list or reports how many rows were
 * added. cachedOrders keeps the list outside a search across page loads, and pageBegin carries the
 * paging cursor from one load to the next.
 */
package app.taxinvoice;

import android.Manifest;
import android.view.View;

import androidx.annotation.RequiresPermission;

import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.util.Pair2;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.DeliveryOrder;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.LabelStreamSource;
import com.ochapos.th.R;

import items.ItemByIdTask;

import java.util.ArrayList;
import java.util.List;

import printing.DeliveryOrderPricingStream;

import receipt.ReceiptSummary;

import staff.StaffUser;

import usecase.OrderListUseCase;
import usecase.OrderUseCase;

public class DeliveryOrderPresenter extends BasePresenter<DeliveryOrderView> {

    /**
     * Package-private so DeliveryOrderPresenterBinder can assign it, like the three use-case
     * fields below.
     */
    OrderUseCase orderUseCase;

    ItemByIdTask memberOrderUseCase;

    DeliveryOrderPricingStream printerUseCase;

    OrderListUseCase orderListUseCase;

    /**
     * True until the first printOrder call, which attaches the print subscriber; every later call
     * only calls retry() on the reconfigured printerUseCase.
     */
    private boolean firstLoad = true;
    /**
     * Public flags. loading covers a load in flight. hasMore goes false once a result has no next
     * PageBegin. searching runs from searchOrders to showCachedOrders. filtered is set only when
     * both date bounds are above zero and is cleared by reloadOrders.
     */
    public boolean loading = false;
    public boolean hasMore = true;
    public boolean searching = false;
    public boolean filtered = false;

    /**
     * Paging cursor, replaced by each load result, so it is null after the last page.
     */
    private PageBegin pageBegin = new PageBegin();
    /**
     * Shown again by refreshOrders and showCachedOrders; loadMoreOrdersByDate appends further
     * pages to this same list object.
     */
    private List<ReceiptSummary> cachedOrders = new ArrayList<>();

    public DeliveryOrderPresenter(DeliveryOrderView view) {
        super(view);
    }

    /**
     * With reload false, which only loadMoreOrdersByDate passes, the view is told how many orders
     * were appended rather than given the list.
     */
    private void appendOrders(List<DeliveryOrder> orders, List<ReceiptSummary> items, boolean reload) {
        if (orders == null) {
            // A null order list clears the view only during a search or when there is nothing to
            // keep; otherwise the shown list stays as it is.
            if (searching || items == null || items.isEmpty()) {
                view.showOrders(new ArrayList<ReceiptSummary>(), reload);
            }
            return;
        }
        if (reload && !searching) {
            // On reload outside a search the new list becomes the cache, so later pages and refreshes append to it.
            this.cachedOrders = items;
        }
        // Starts from the last existing row, so a page that continues the same day gets no
        // repeated date note.
        ReceiptSummary preOrder = items.isEmpty() ? null : items.get(items.size() - 1);
        for (DeliveryOrder order : orders) {
            ReceiptSummary orderItem = new ReceiptSummary(order);
            items.add(orderItem);
            // The first row of each new day gets a date note, and the row before it gets selected
            // = true; e.g. A and B on one day, then C on the next: A and C get notes, and B is
            // selected.
            if (preOrder == null || !DateTimeUtils.isSameDay(preOrder.createdTime, orderItem.createdTime)) {
                orderItem.note = DateTimeUtils.formatDateBuddhist(DialogHelper2.dateDashFormat, orderItem.createdTime);
                if (preOrder != null) {
                    preOrder.selected = true;
                }
            }
            preOrder = orderItem;
        }

        if (reload) {
            view.showOrders(items, true);

        } else {
            view.showOrderCount(orders.size());
        }
    }

    public void loadOrdersByDate(long start, long end) {
        loading = true;
        view.setProgressVisible(true);
        // filtered is only ever set true here; a zero bound leaves it as it was.
        if (start > 0 && end > 0) {
            filtered = true;
        }
        orderUseCase.reset();
        orderUseCase.setStartTime(start);
        // The end bound always has 86400 - 1 added: end 0 becomes 86399, and end 172800 becomes
        // 259199.
        orderUseCase.setEndTime(end + 86400L - 1);
        orderUseCase.execute(new ProgressSubscriber2<Pair2<List<DeliveryOrder>, PageBegin>>() {
            @Override
            public void onNext(Pair2<List<DeliveryOrder>, PageBegin> result) {
                view.setProgressVisible(false);
                loading = false;
                if (result != null) {
                    // A fresh list with reload true replaces cachedOrders unless a search is
                    // active; a null result leaves hasMore and pageBegin unchanged.
                    appendOrders(result.first, new ArrayList<>(), true);
                    hasMore = (result.second != null);
                    pageBegin = result.second;
                }
            }

            // Only resets the indicators; the shown list and the paging cursor stay as they were.
            @Override
            public void onError(Throwable e) {
                view.setProgressVisible(false);
                loading = false;
            }
        }, true);
    }

    /**
     * Continues from the saved pageBegin with the same reset and end widening, appending into
     * cachedOrders without changing filtered.
     */
    public void loadMoreOrdersByDate(long start, long end) {
        loading = true;
        view.setLoadingMore(true);
        orderUseCase.reset();
        orderUseCase.setStartTime(start);
        orderUseCase.setEndTime(end + 86400L - 1);
        orderUseCase.setPageBegin(pageBegin);
        orderUseCase.execute(new ProgressSubscriber2<Pair2<List<DeliveryOrder>, PageBegin>>() {
            @Override
            public void onNext(Pair2<List<DeliveryOrder>, PageBegin> result) {
                view.setLoadingMore(false);
                loading = false;
                if (result != null) {
                    appendOrders(result.first, cachedOrders, false);
                    pageBegin = result.second;
                    hasMore = (pageBegin != null);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingMore(false);
                loading = false;
            }
        }, true);
    }

    /**
     * Sends the id to ItemByIdTask and passes the StaffUser to showMemberInfo; only onNext is
     * overridden here.
     */
    public void loadMemberOrders(long memberId) {
        memberOrderUseCase.setItemId(memberId);
        memberOrderUseCase.execute(new ProgressSubscriber2<StaffUser>() {
            @Override
            public void onNext(StaffUser memberInfo) {
                view.showMemberInfo(memberInfo);
            }
        });
    }

    /**
     * Needs the BLUETOOTH_SCAN permission and a view that also implements DeliveryListView.
     * printerId goes into withStoreId and the app language into withLabel.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    public void printOrder(DeliveryOrder order, int printerId) {
        ((DeliveryListView) view).setProgressVisible(true);
        printerUseCase.reset3()
                .withOrder(order)
                .withStoreId(printerId)
                .withLabel(OchaApp.getInstance().getLanguage())
                .withResponseMapper(new LabelStreamSource(0));
        // Each call reconfigures printerUseCase before choosing between the first subscription and
        // retry().
        if (!firstLoad) {
            printerUseCase.retry();

        } else {
            firstLoad = false;
            printerUseCase.execute(new ProgressSubscriber2<PrinterEvent>() {
                @Override
                public void onNext(PrinterEvent printerEvent) {
                    ((DeliveryListView) view).setProgressVisible(false);
                    // A null event or any state other than PRINT_SUCCEED opens the printing error
                    // dialog, whose button calls retry().
                    if (printerEvent == null || printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                        DialogHelper2.showPrintingErrorDialog(((DeliveryListView) view).getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                printerUseCase.retry();
                            }
                        }, null);
                    }
                }

                @Override
                public void onCompleted() {
                    ((DeliveryListView) view).setProgressVisible(false);
                }

                @Override
                public void onError(Throwable e) {
                    ((DeliveryListView) view).setProgressVisible(false);
                    DialogHelper2.showPrintingErrorDialog(((DeliveryListView) view).getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            printerUseCase.retry();
                        }
                    }, null);
                }
            });
        }
    }

    /**
     * Checks in this order: a date filter is cleared by a full reload, then an active search is
     * ended, then an empty cache triggers an unfiltered load; otherwise the cache is shown without
     * a request.
     */
    public void refreshOrders() {
        if (filtered) {
            reloadOrders();

        } else if (searching) {
            showCachedOrders();

        } else if (cachedOrders == null || cachedOrders.isEmpty()) {
            loadOrdersByDate(0, 0);

        } else {
            view.showOrders(cachedOrders, true);
        }
    }

    /**
     * searching is set before the request, so appendOrders leaves cachedOrders untouched and the
     * results go to the view as a separate list.
     */
    public void searchOrders(String keyword) {
        view.setProgressVisible(true);
        searching = true;
        orderListUseCase.setKeyword(keyword);
        orderListUseCase.setSearchType(4);
        orderListUseCase.execute(new ProgressSubscriber2<List<DeliveryOrder>>() {
            @Override
            public void onNext(List<DeliveryOrder> orders) {
                view.setProgressVisible(false);
                ArrayList<ReceiptSummary> items = new ArrayList<>();
                appendOrders(orders, items, true);
            }

            @Override
            public void onError(Throwable e) {
                // Error code 7 shows the order-not-found toast, a NetworkException shows its
                // message in a dialog, and other errors show nothing. Every error ends with an
                // empty list, and searching stays true.
                if (e instanceof BaseRuntimeException && ((BaseRuntimeException) e).getErrorCode() == 7) {
                    DialogHelper2.showToastResWithIcon(R.string.oc_order_not_found, R.drawable.vd_ic_warning);

                } else if (e instanceof NetworkException) {
                    String message = ErrorMessages.getErrorMessage(e);
                    DialogHelper2.showMessageDialog(((DeliveryListView) view).getContext(), message);
                }
                view.showOrders(new ArrayList<ReceiptSummary>(), true);
                view.setProgressVisible(false);
            }
        }, true);
    }

    /**
     * Stops only the load and search requests; unlike unsubscribe2, it leaves printing and member
     * lookup running.
     */
    public void unsubscribeAll() {
        orderUseCase.unsubscribe();
        orderListUseCase.unsubscribe();
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        orderUseCase.unsubscribe();
        orderListUseCase.unsubscribe();
        printerUseCase.unsubscribe();
        memberOrderUseCase.unsubscribe();
    }

    /**
     * Clears the date filter and the cursor, then loads with bounds 0, which turns the progress
     * indicator on again.
     */
    public void reloadOrders() {
        filtered = false;
        pageBegin = new PageBegin();
        view.setProgressVisible(false);
        loadOrdersByDate(0, 0);
    }

    /**
     * Ends a search and shows the list from outside the search again without a request.
     */
    public void showCachedOrders() {
        searching = false;
        view.setProgressVisible(false);
        view.showOrders(cachedOrders, true);
    }
}
