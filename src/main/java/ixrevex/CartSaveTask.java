/*
 * Confirms a cart through repository.confirmIxreVex with the cart, a numeric id and a note, and
 * relays the cart it emits. The three chained setters must run before buildObservable, which reads
 * the fields at that moment.
 */
package ixrevex;

import app.cart6.CartRepository;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import rx.Observable;

public class CartSaveTask extends BaseTask<IxreVex> {

    CartRepository repository;
    private IxreVex cart;
    private String note;
    /**
     * A primitive long, so 0 is passed if setCartId is never called.
     */
    private long cartId;

    public CartSaveTask(BackgroundExecutor backgroundExecutor,
        SchedulerProvider schedulerProvider, CartRepository repository) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<IxreVex> buildObservable() {
        return repository.confirmIxreVex(cart, cartId, note);
    }

    public CartSaveTask setCart(IxreVex cart) {
        this.cart = cart;
        return this;
    }

    public CartSaveTask setNote(String note) {
        this.note = note;
        return this;
    }

    public CartSaveTask setCartId(long cartId) {
        this.cartId = cartId;
        return this;
    }
}
