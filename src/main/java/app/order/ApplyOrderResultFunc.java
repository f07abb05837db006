/*
 * Turns the save reply into the saved order: a null reply, left by SaveOrderErrorFunc, emits null;
 * otherwise mergeSavedOrder updates and persists the order, which is then emitted.
 */
package app.order;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;

import rx.functions.Func1;

class ApplyOrderResultFunc implements Func1<OrderPackResponse, OrderDraft> {
    final SaveOrderFunc outer;

    @Override
    public OrderDraft call(OrderPackResponse result) {
        if (result == null) {
            return null;
        }

        outer.store.mergeSavedOrder(result, outer.order);

        return outer.order;
    }

    ApplyOrderResultFunc(SaveOrderFunc outer) {
        this.outer = outer;
    }
}
