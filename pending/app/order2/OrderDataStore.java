package app.order2;

import app.base.Repository;
import app.network.dto.OrderSnapshot;
import app.printing.model.PrintJobModel;
import app.util.DataPair;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;

import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * Extends Repository with OrderDraft and String as its type arguments. Several lookups below take
 * Long ids instead.
 */
public interface OrderDataStore extends Repository<OrderDraft, String> {
    Observable<OrderSnapshot> getOrderSnapshot(OrderDraft orderDraft, List<CartAddOn> addOns, boolean firstOption, boolean secondOption);

    /**
     * Synchronous, unlike most methods here. It returns a List directly, with no Observable.
     */
    List<OrderDraft> mergeOrderDetails(List<OrderDraft> orders, List<PrintJobModel> printJobs);

    Observable<TaxInvoice> saveTaxInvoice(TaxInvoice taxInvoice);

    Observable<Integer> countOrdersByStatus(int status, Date date);

    Observable<Integer> countAllOrders();

    /**
     * Each emission pairs the orders with a PageBegin.
     */
    Observable<DataPair<List<OrderDraft>, PageBegin>> getOrderPage(long startTime, long endTime, PageBegin pageBegin);

    Observable<List<OrderDraft>> getOrdersByPage(long since, int limit);

    Observable<OrderDraft> insertOrder(OrderDraft orderDraft);

    Observable<OrderDraft> updateOrder(OrderDraft orderDraft);

    Observable<Boolean> hasPendingOrders();

    Observable<List<OrderDraft>> getOrdersInRange(long startTime, long endTime);

    Observable<List<OrderDraft>> getOrdersByIds(List<Long> ids);

    Observable<List<OrderDraft>> getClosedOrdersByIds(List<Long> ids);

    Observable<List<OrderDraft>> getUnpaidOrdersByIds(List<Long> ids);

    Observable<List<OrderDraft>> getOrdersByTableId(long tableId);

    Observable<List<OrderDraft>> getOrdersByPayments(List<PrintJobModel> printJobs);

    void updateOrderNote(String orderId, String note);

    Observable<OrderDraft> saveOrder(OrderDraft orderDraft);

    Observable<Integer> countPendingOrders();

    /**
     * Synchronous with no return value, so the caller learns neither a count nor whether it
     * finished.
     */
    void deleteOrdersOlderThan(int days);

    Observable<Integer> countOrdersByDate(Date date);

    Observable<List<OrderDraft>> searchOrders(String query);

    /**
     * The boxed Long return type means callers must allow for null before unboxing.
     */
    Long getLastOrderId();
}
