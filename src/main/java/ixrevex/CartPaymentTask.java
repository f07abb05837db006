/*
 * Submits a cart with its validation result through repository.submitIxreVex and relays the cart
 * it emits. Both values come from chained setters and are read when buildObservable runs, so they
 * must be set first; one left unset is passed as null.
 */
package ixrevex;

import app.cart6.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;

public class CartPaymentTask extends BaseTask<IxreVex> {

    private CartRepository repository;
    private IxreVex cart;
    private CartValidationResult validationResult;

    public CartPaymentTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<IxreVex> buildObservable() {
        return this.repository.submitIxreVex(cart, validationResult);
    }

    public CartPaymentTask setCart(IxreVex cart) {
        this.cart = cart;
        return this;
    }

    /**
     * Returns this so it can be chained after setCart.
     */
    public CartPaymentTask setValidationResult(
        CartValidationResult validationResult) {
        this.validationResult = validationResult;
        return this;
    }
}
