/*
 * Sends one order through the remote create-or-update call with the receipt count it receives,
 * after normalizing its payment methods; SaveOrderErrorFunc handles failures and
 * ApplyOrderResultFunc merges the reply into this same order.
 */
package app.order;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import rx.Observable;
import rx.functions.Func1;

class SaveOrderFunc implements Func1<Integer, Observable<OrderDraft>> {
    final OrderDataStore store;
    final OrderDraft order;

    @Override
    public Observable<OrderDraft> call(Integer receiptCount) {
        // normalize payment methods
        store.normalizePaymentMethods(order);

        return store.remoteApi
                .createOrUpdateOrder(order.detail, receiptCount)
                .onErrorReturn(new SaveOrderErrorFunc(this))
                .map(new ApplyOrderResultFunc(this));
    }

    SaveOrderFunc(OrderDataStore store, OrderDraft order) {
        this.store = store;
        this.order = order;
    }
}
