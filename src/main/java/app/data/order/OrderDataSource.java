package app.data.order;

import app.base.Repository;
import app.cart.pricing.TaxInfo;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;

import java.util.List;

import rx.Observable;

import tax.model.Tax;

/**
 * Order repository keyed by String ids; every read and write is exposed as an Observable, so
 * callers decide the threading.
 */
public interface OrderDataSource extends Repository<Tax, String> {

    /**
     * Emits the resulting id paired with the tax invoice that went with the submission.
     */
    Observable<Pair2<String, TaxInvoice>> submitOrder(OrderDraft orderDraft, TaxInvoice taxInvoice);

    Observable<Tax> getDraftOrder();

    Observable<Tax> saveOrder(Tax tax);

    long getLastSyncTime();

    Observable<Tax> deleteOrder(Tax tax);

    Observable<List<Tax>> getAllOrders();

    Observable<Tax> getPendingOrder();

    Observable<List<Tax>> getOrderHistory();

    Observable<List<Tax>> getOpenOrders();

    Observable<TaxInfo> getPaymentMethods();

    Observable<TaxInfo> getOrderSettings();

    Observable<TaxInfo> getOrderStatus();
}
