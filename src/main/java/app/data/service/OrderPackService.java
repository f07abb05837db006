/*
 * Order pack access contract offering presence and count checks, reads bounded by time and limit,
 * lookups by id, bulk updates with a requested count, and a status read for a TaxInvoice. Several
 * of these reads come in both blocking and Observable form. Defaults wraps updateOrderPacks for
 * callers that pass a bit mask.
 */
package app.data.service;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoicePrint;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface OrderPackService {

    boolean hasOrderPacks();

    List<OrderDraft> getOrderPackList(long time, int limit);

    int getOrderPackCount();


    Observable<ArrayList<OrderDraft>> observeOrderPackList(final long time, final int limit);

    Observable<List<OrderDraft>> observeOrderPacksByIds(List<Long> ids);

    List<OrderBundle> getOrderPacksByIds(List<Long> ids);


    List<OrderBundle> updateOrderPacks(List<? extends OrderBundle> list, int requestedCount, boolean loadComplete);

    Observable<List<OrderBundle>> observeOrderPacks(List<? extends OrderBundle> list, int requestedCount);

    Observable<OrderInvoicePrint> getOrderPackStatus(TaxInvoice taxInvoice);


    public static final class Defaults {
        /**
         * Only bit 4 of mask is examined and any other bits are ignored; obj must be null.
         */
        public static List updateOrderPacks(OrderPackService orderPackService, List list, int requestedCount, boolean loadComplete, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateOrderPacks");
            }
            // Example: mask 4 or 6 forces loadComplete to true, while mask 0 or 2 passes the
            // caller's value.
            List result = orderPackService.updateOrderPacks(list, requestedCount, 0 != (mask & 4) ? true : loadComplete);
            return result;
        }
    }
}
