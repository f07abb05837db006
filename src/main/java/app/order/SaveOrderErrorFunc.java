/*
 * Error handler for SaveOrderFunc's save: posts SelectedHolder(true) on every failure, rethrows
 * BaseRuntimeExceptions, and turns any other throwable into a null reply, which
 * ApplyOrderResultFunc emits as null.
 */
package app.order;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;

import rx.functions.Func1;

import app.model.holder.SelectedHolder;

class SaveOrderErrorFunc implements Func1<Throwable, OrderPackResponse> {
    final SaveOrderFunc outer;

    @Override
    public OrderPackResponse call(Throwable throwable) {
        outer.store.bus.post(new SelectedHolder(true));
        if (throwable instanceof BaseRuntimeException) {
            throw (BaseRuntimeException) throwable;
        }
        return null;
    }

    SaveOrderErrorFunc(SaveOrderFunc outer) {
        this.outer = outer;
    }
}
