/*
 * Declares the order store's operations on OrderDraft. Orders can be looked up by client id, by
 * lists of ids, by time range (paged or since a time) and by text search. Orders can be created,
 * updated, saved locally and uploaded, and the store also tracks print counts and the receipt and
 * take-away number counters. Most methods return an Observable. applyPrintingCounts and
 * countDirtyOrders instead return their value directly, and incrementPrintingCount and
 * saveCurrentReceiptCount return nothing.
 */
package app.order2;

import app.network.dto.OrderSnapshot;
import app.printing.model.PrintJobModel;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;

import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * The order store that app.order.OrderDataStore implements. Several lookups below take Long ids.
 */
public interface OrderDataStore {
    Observable<OrderDraft> findOrderByClientId(String clientId);

    Observable<List<OrderDraft>> uploadOrders(List<OrderDraft> orders);

    Observable<OrderSnapshot> unsupportedHostSlaveOperation(OrderDraft orderDraft, List<CartAddOn> addOns, boolean firstOption, boolean secondOption);

    /**
     * Takes both the orders and the print jobs and returns a plain list. updatePrintingCounts
     * takes only print jobs and returns an Observable.
     */
    List<OrderDraft> applyPrintingCounts(List<OrderDraft> orders, List<PrintJobModel> printJobs);

    Observable<TaxInvoice> attachTaxInvoice(TaxInvoice taxInvoice);

    Observable<Integer> generateTakeAwayNo(int takeAwayNo, Date date);

    Observable<Integer> resetTakeAwayNo();

    /**
     * Takes a PageBegin and returns another one paired with the list of orders.
     */
    Observable<Pair2<List<OrderDraft>, PageBegin>> fetchOrdersPage(long startTime, long endTime, PageBegin pageBegin);

    Observable<List<OrderDraft>> queryOrdersSince(long since, int limit);

    Observable<OrderDraft> createOrder(OrderDraft orderDraft);

    Observable<OrderDraft> updateOrder(OrderDraft orderDraft);

    Observable<Boolean> uploadDirtyOrders();

    Observable<List<OrderDraft>> fetchOrdersBetween(long startTime, long endTime);

    Observable<List<OrderDraft>> fetchOrdersByIds(List<Long> ids);

    Observable<List<OrderDraft>> fetchOrderDetails(List<Long> ids);

    Observable<List<OrderDraft>> fetchOrdersWithDetails(List<Long> ids);

    Observable<List<OrderDraft>> fetchRecentOrders(long lastUpdateTime);

    Observable<List<OrderDraft>> updatePrintingCounts(List<PrintJobModel> printJobs);

    /**
     * Identifies the order and the payment by client id strings rather than by Long ids.
     */
    void incrementPrintingCount(String orderClientId, String paymentClientId);

    Observable<OrderDraft> saveOrderLocally(OrderDraft orderDraft);

    Observable<Integer> getNextReceiptCount();

    void saveCurrentReceiptCount(int receiptCount);

    Observable<Integer> getNextTakeAwayNo(Date date);

    Observable<List<OrderDraft>> searchOrders(String query);

    Long countDirtyOrders();
}
